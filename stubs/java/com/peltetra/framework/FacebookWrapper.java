// Stand-in for the host plug-in framework's FacebookWrapper (stubs/): only the members the plug-ins call.
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The framework's Facebook bridge, plainly: it records init, hands shares to the system share
 * sheet, and sends invites and friend and profile requests to the Facebook SDK (stand-in).
 */
public class FacebookWrapper {
	private static final String TAG = "FacebookWrapper";
	private static boolean sInited = false;
	private static boolean sDebug = false;
	private static Activity sActivity;

	/**
	 * Records init and reports success (0) at once; every call does so.
	 */
	public static boolean initSDK(Activity activity, Hashtable<String, String> cpInfo, ILoginCallback listener) {
		sInited = true;
		sActivity = activity;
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

	/**
	 * Shows Facebook's game request dialog with extra's "title" and "message"; reports on
	 * SocialWrapper (for no plug-in: the wrapper reports itself) 0 "INVITE SENT", or 1 with
	 * "INVITE CANCEL" or the error.
	 */
	public static void inviteFriends(Map<String, String> extra) {
		GameRequestDialog dialog = new GameRequestDialog(sActivity);
		dialog.registerCallback(CallbackManager.Factory.create(), new FacebookCallback<GameRequestDialog.Result>() {
			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				SocialWrapper.onSocialResult(null, 0, "INVITE SENT");
			}

			@Override
			public void onCancel() {
				SocialWrapper.onSocialResult(null, 1, "INVITE CANCEL");
			}

			@Override
			public void onError(FacebookException error) {
				SocialWrapper.onSocialResult(null, 1, String.valueOf(error.getMessage()));
			}
		});
		dialog.show(new GameRequestContent.Builder().setTitle(extra.get("title")).setMessage(extra.get("message")).build());
	}

	/**
	 * Asks the Facebook graph for the signed-in user's friends; reports on SocialWrapper 0 with
	 * {"taskId":…,"friends":[…]}, or 1 "NOT SIGNED IN" when nobody is signed in to Facebook.
	 */
	public static void getFriendsInfo(final String taskId) {
		GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
			@Override
			public void onCompleted(JSONArray friends, GraphResponse response) {
				report(taskId, "friends", friends);
			}
		}).executeAsync();
	}

	/**
	 * As getFriendsInfo, with {"taskId":…,"number":…}: the number of friends.
	 */
	public static void fbGetFriendsNumber(final String taskId) {
		GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
			@Override
			public void onCompleted(JSONArray friends, GraphResponse response) {
				report(taskId, "number", friends == null ? null : friends.length());
			}
		}).executeAsync();
	}

	/**
	 * As getFriendsInfo, with {"taskId":…,"me":{…}}: the signed-in user's profile.
	 */
	public static void getMyinfo(final String taskId) {
		GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
			@Override
			public void onCompleted(JSONObject me, GraphResponse response) {
				report(taskId, "me", me);
			}
		}).executeAsync();
	}

	private static void report(String taskId, String key, Object value) {
		if (value == null) {
			SocialWrapper.onSocialResult(null, 1, "NOT SIGNED IN");
			return;
		}
		try {
			SocialWrapper.onSocialResult(null, 0, new JSONObject().put("taskId", taskId).put(key, value).toString());
		} catch (JSONException e) {
			SocialWrapper.onSocialResult(null, 1, e.getMessage());
		}
	}
}
