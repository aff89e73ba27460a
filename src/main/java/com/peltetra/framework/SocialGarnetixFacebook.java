/*
 * Connects a Facebook wrapper to the social plugin interface. The constructor stores the activity
 * and this instance in static fields and initializes FacebookWrapper with the developer info. If
 * that succeeds, it looks for an app link: first one carried by the launching intent, and
 * otherwise a deferred one fetched with a completion handler. A found link's query parameters go
 * out as JSON with code 20. Init results also pass through actionResult to SocialWrapper. Friend
 * and profile calls forward to FacebookWrapper, and the sign-in, leaderboard and achievement
 * methods have empty bodies.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import bolts.AppLinks;

import com.facebook.applinks.AppLinkData;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public class SocialGarnetixFacebook implements InterfaceSocial {
	/**
	 * Shared by the static deepLinkData, getAppLinkData and actionResult, so a second construction
	 * replaces the activity and interface that every later report uses.
	 */
	private static Activity mActivity = null;
	private static InterfaceSocial mSocialInterface = null;

	private static boolean mDebug = false;

	public SocialGarnetixFacebook(Context context) {
		// The context must be an Activity, or this cast throws ClassCastException.
		mActivity = (Activity) context;
		// Set before configDeveloperInfo, because init results are reported through actionResult
		// with this interface.
		mSocialInterface = this;
		Hashtable<String, String> curCPInfo = Wrapper.getDeveloperInfo();
		configDeveloperInfo(curCPInfo);
	}

	private void configDeveloperInfo(Hashtable<String, String> curCPInfo) {
		ILoginCallback callback = new ILoginCallback() {

			@Override
			public void onFailed(int code, String msg) {
				// Failures are reported as code 1 whatever code the SDK gave, while successes pass
				// the SDK's code through.
				actionResult(1, msg);
			}

			@Override
			public void onSuccessed(int code, String msg) {
				actionResult(code, msg);
			}

		};
		if (!FacebookWrapper.initSDK(mActivity, curCPInfo, callback)) {
			actionResult(1, "initSDK false");
		} else {
			// App links are only examined after a successful init.
			deepLinkData();
		}

	}

	public static void deepLinkData() {
		Log.i("applinkTestData ", "start");
		if (mActivity == null || mActivity.getIntent() == null) {
			return;
		}
		// A link in the launching intent takes precedence, and the deferred fetch runs only when
		// the intent has none.
		Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(mActivity, mActivity.getIntent());
		if (targetUrl != null) {
			Log.i("applinkDataTest2 ", targetUrl.toString());
			getAppLinkData(targetUrl);
		} else {
			try {
				AppLinkData.fetchDeferredAppLinkData(mActivity, new AppLinkData.CompletionHandler() {
					@Override
					public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
						if (appLinkData != null) {
							Log.i("applinkDataTest ", appLinkData.getTargetUri() + "");
							getAppLinkData(appLinkData.getTargetUri());
						} else {
							Log.i("applinkDataTest ", "appLinkData is null");
						}
					}
				});
			} catch (Exception e) {
				Log.i("applinkTest", e.getMessage());
			}
		}
	}

	/**
	 * Reports the link's query, its keys and values decoded, as JSON (code 20); a link without a
	 * URL, such as a deferred one without a target, or without a query reports nothing.
	 */
	public static void getAppLinkData(Uri data) {
		String url = data == null ? null : data.toString();
		if (url != null && url.contains("?")) {
			String query = url.substring(url.indexOf("?") + 1).split("#")[0];
			String[] params = query.split("&");
			Map<String, String> queryMap = new HashMap<String, String>();
			for (String param : params) {
				int equals = param.indexOf("=");
				// parameters without a value are skipped
				if (equals < 0) {
					continue;
				}
				// Splitting at the first "=" keeps later ones in the value, so "k=a=b" maps k to
				// "a=b". A repeated key keeps its last value.
				String key = param.substring(0, equals);
				String value = param.substring(equals + 1);
				queryMap.put(Uri.decode(key), Uri.decode(value));
			}
			// A query in which no parameter has "=" still reports "{}". Key order in the JSON
			// follows the HashMap, not the URL.
			JSONObject jsonObj = new JSONObject(queryMap);
			actionResult(20, jsonObj.toString());
			return;
		}
	}

	public static void actionResult(int code, String msg) {
		System.out.println("actionResult code=" + code + " msg=" + msg);
		SocialWrapper.onSocialResult(mSocialInterface, code, msg);
	}

	public boolean isSupportFunction(String functionName) {
		// getMethods lists public methods, inherited ones included, such as those of Object.
		// Matching is by name alone, whatever the parameters.
		Method methods[] = SocialGarnetixFacebook.class.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(functionName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setDebugMode(boolean debug) {
		mDebug = debug;
		FacebookWrapper.setDebugMode(mDebug);
	}

	@Override
	public String getPluginVersion() {
		return MovgaallWrapper.getPluginVersion();
	}

	@Override
	public String getPluginId() {
		return MovgaallWrapper.getPluginId();
	}

	@Override
	public String getSDKVersion() {
		return MovgaallWrapper.getSDKVersion();
	}

	@Override
	public Vector<Map<String, String>> getFriends(Map<String, String> extra) {
		return null;
	}

	@Override
	public String inviteFriend(Map<String, String> extra) {
		FacebookWrapper.inviteFriends(extra);
		return null;
	}

	public void fbGetFriendsInfo(String taskId) {
		FacebookWrapper.getFriendsInfo(taskId);
	}

	public void fbGetFriendsNumber(String taskId) {
		FacebookWrapper.fbGetFriendsNumber(taskId);
	}

	public void fbGetMyInfo(String taskId) {
		FacebookWrapper.getMyinfo(taskId);
	}

	public void signIn() {

	}

	public void signOut() {

	}

	public void showLeaderboard(String leaderboardId) {

	}

	public void submitScore(String leaderboardId, long score) {

	}

	public void showAchievements() {
		
	}

	public void unlockAchievement(Hashtable<String, String> achievementInfo) {
		
	}

	
}
