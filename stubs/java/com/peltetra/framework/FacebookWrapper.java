// Stand-in for the host plug-in framework's FacebookWrapper (stubs/): only the members the plug-ins call.
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.Hashtable;
import java.util.Map;

/**
 * The framework's Facebook bridge, plainly: it records init, hands shares to the system share
 * sheet and has no Facebook graph, so the friend and profile calls are only logged.
 */
public class FacebookWrapper {
	private static final String TAG = "FacebookWrapper";
	private static boolean sInited = false;
	private static boolean sDebug = false;

	/**
	 * Records init and reports success (0) at once; every call does so.
	 */
	public static boolean initSDK(Activity activity, Hashtable<String, String> cpInfo, ILoginCallback listener) {
		sInited = true;
		listener.onSuccessed(0, "INIT SUCCESS");
		return true;
	}

	public static void setDebugMode(boolean debug) {
		sDebug = debug;
	}

	public static boolean isInited() {
		return sInited;
	}

	/**
	 * True when there is an available active network; false otherwise or when the lookup fails.
	 */
	public static boolean networkReachable(Activity activity) {
		try {
			ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = manager.getActiveNetworkInfo();
			return network != null && network.isAvailable();
		} catch (Exception e) {
			Log.e(TAG, "networkReachable", e);
			return false;
		}
	}

	/**
	 * Hands "title" and "text" plus "url" of shareInfo to the system share sheet, then reports 0;
	 * reports 1 when the sheet cannot be shown.
	 */
	public static void share(Activity activity, Hashtable<String, String> shareInfo, ILoginCallback listener) {
		String text = shareInfo.get("text") == null ? "" : shareInfo.get("text");
		if (shareInfo.get("url") != null) {
			text = text.isEmpty() ? shareInfo.get("url") : text + " " + shareInfo.get("url");
		}
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		if (shareInfo.get("title") != null) {
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareInfo.get("title"));
		}
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		try {
			activity.startActivity(Intent.createChooser(sendIntent, shareInfo.get("title")));
		} catch (Exception e) {
			Log.e(TAG, "share", e);
			listener.onFailed(1, "share failed: " + e.getMessage());
			return;
		}
		listener.onSuccessed(0, "SHARE SHOWN");
	}

	public static void inviteFriends(Map<String, String> extra) {
		log("inviteFriends " + extra + ": no Facebook in this stand-in");
	}

	public static void getFriendsInfo(String taskId) {
		log("getFriendsInfo " + taskId + ": no Facebook in this stand-in");
	}

	public static void fbGetFriendsNumber(String taskId) {
		log("fbGetFriendsNumber " + taskId + ": no Facebook in this stand-in");
	}

	public static void getMyinfo(String taskId) {
		log("getMyinfo " + taskId + ": no Facebook in this stand-in");
	}

	private static void log(String msg) {
		if (sDebug) {
			Log.d(TAG, msg);
		}
	}
}
