/*
 * Adapts the Garnetix platform's user manager to the InterfaceUser plugin API. The constructor
 * stores the context and this instance in static fields, then initializes MovgaallWrapper on the
 * main thread. Init, login, switch and logout outcomes go to UserWrapper. A successful login or
 * switch, and game-user info with log type "0" or "1", start callCurrency. That asks the platform
 * for currency and region and caches them in currency and customData. Game-user fields from
 * setGameUserInfo feed share-URL requests. Other methods handle email binding, first-purchase
 * reports and a device id hashed from the advertising id or from the Android id and serial.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.entity.User;
import com.garnetix.event.handler.AdditionalHandler;
import com.garnetix.event.handler.BindEmailHandler;
import com.garnetix.event.handler.UserLogoutHandler;
import com.garnetix.interfac.ShareUrlListener;
import com.garnetix.manager.UserManager;
import com.peltetra.Util.MD5Util;
import com.peltetra.framework.controller.BindAccountListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMovgaall implements InterfaceUser {

    /**
     * Written only by setGameUserInfo, together with zoneID, gameUserName and isOldGame.
     */
    private static String zoneID;
    private static String gameUserName;
    private static String gameUserID;
    private static boolean isOldGame;

    private static String advertId = ""; //advertid
    private static String android_id ="";
    private static String device_serial = ""; // Build.SERIAL;
    /**
     * Empty until the first getUdid, then cached for the life of the process.
     */
    private static String udid = "";

	private static final String LOG_TAG = "UserMovgaall";
	/**
	 * Cast to Activity in callCurrency, garnetixShare, toBindEmail and fristPayAnalyty, so the
	 * constructor must receive an Activity.
	 */
	private static Context mContext = null;
	private static boolean mDebug = false;
	/**
	 * The last constructed instance; every result is reported on its behalf.
	 */
	public static InterfaceUser mAdapter = null;
	public static BindAccountListener bindAccountListener;

	/**
	 * These defaults hold until a fetch returns a non-empty currency and region, or a malformed
	 * reply resets them.
	 */
	public static String currency ="USD";
	private static String customData ="USD_US";

	public UserMovgaall(Context context) {
		mContext = context;
		mAdapter = this;
		Hashtable<String, String> curCPInfo = Wrapper.getDeveloperInfo();
		// Runs after mAdapter is set, because the init call receives mAdapter.
		configDeveloperInfo(curCPInfo);
	}
	@Override
	public String getPluginId() {
		LogD("getPluginId() invoked!");
		return MovgaallWrapper.getPluginId();
	}

	@Override
	public String getPluginVersion() {
		LogD("getPluginVersion() invoked!");
		return MovgaallWrapper.getPluginVersion();
	}

	@Override
	public String getSDKVersion() {
		LogD("getSDKVersion() invoked!");
		return MovgaallWrapper.getSDKVersion();
	}

	@Override
	public String getUserID() {
		LogD("getUserID() invoked!");
		return MovgaallWrapper.getInstance().getUserID();
	}
	@Override
	public String getLoginUserType() {
		return MovgaallWrapper.getLoginUserType();
	}
	@Override
	public String getUserIDPrefix() {
		return MovgaallWrapper.getInstance().getUserIDPrefix();
	}

	@Override
	public String getUserIDWithPrefix() {
		return MovgaallWrapper.getInstance().getUserIDWithPrefix();
	}

	@Override
	public boolean isLogined() {
		LogD("isLogined() invoked!");
		return MovgaallWrapper.getInstance().isLogined();
	}

	@Override
	public boolean isSupportFunction(String functionName) {
		LogD("isSupportFunction(" + functionName + ") invoked!");
		// Same name-only reflection check as the social plugin, so inherited public names such as
		// toString also count as supported.
		Method methods[] = UserMovgaall.class.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(functionName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void login() {
		LogD("login() invoked!");
		// Without a completed init the SDK login is never called, and code 5 is reported instead.
		if (!MovgaallWrapper.isInited()) {
			actionResult(5, "initSDK fail!");
			return;
		}
		MovgaallWrapper.getInstance().userLogin(new ILoginCallback() {


			@Override
			public void onSuccessed(int code, String msg) {
				actionResult(code, msg);
				// The currency is fetched right after the success is reported, and 12000 is also
				// passed to MovgaallWrapper.delayGetCurrency.
				callCurrency();
				MovgaallWrapper.delayGetCurrency(12000);

			}

			@Override
			public void onFailed(int code, String msg) {
				actionResult(code, msg);
			}

		});
	}

	@Override
	public void setGameUserInfo(GameUserInfo userInfo){
		LogD("setGameUserInfo-->" + userInfo);
		// A null argument leaves earlier game fields and isOldGame unchanged.
		if (userInfo == null) {
			return;
		}
		/*set game info of old game*/
		isOldGame = true;
		// With isOldGame set, garnetixShare uses these fields instead of the ones in
		// AnalyticsMovgaall.
		zoneID = userInfo.zoneID;
		gameUserName = userInfo.gameUserName;
		gameUserID = userInfo.gameUserID;
		GarnetixPlatform.getInstance(mContext).getUserManager().bindGameUserInfo(
				new UserManager.GameUserInfo().setServerId(userInfo.zoneID).setUsername(userInfo.gameUserName).setUserId(userInfo.gameUserID));
		// For any other logType the info is bound but no currency fetch starts.
		if ("0".equals(userInfo.logType) || "1".equals(userInfo.logType)) {
			// When isNew is "1", the fetch waits 8000 ms on a fresh Timer thread; any other value
			// fetches at once on the calling thread.
			if ("1".equals(userInfo.isNew)) {
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						callCurrency();
						// Its one task has run: end the Timer's thread.
						timer.cancel();
					}
				}, 8000);
			} else {
				callCurrency();
			}
		}
	}

	@Override
	public void setDebugMode(boolean debug) {
		LogD("setDebugMode(" + debug + ") invoked! it is not used.");
		mDebug = debug;
		MovgaallWrapper.setDebugMode(mDebug);

	}

	private void configDeveloperInfo(final Hashtable<String, String> curCPInfo) {
		LogD("configDeveloperInfo(" + curCPInfo.toString() + ")invoked!");
		// Init is posted to the main thread. On completion, success is reported as code 0 whatever
		// the SDK's code, and failure as code 1.
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				ILoginCallback callback = new ILoginCallback() {

					@Override
					public void onFailed(int code, String msg) {
						actionResult(1, msg);
					}

					@Override
					public void onSuccessed(int code, String msg) {
						actionResult(0, msg);
					}

				};
				if (!MovgaallWrapper.getInstance().initSDK(mContext, "UserMovgaall", curCPInfo, mAdapter, callback)) {
					actionResult(1, "initSDK false");
					return;
				}
			}
		});
	}

	public static void actionResult(final int code, final String msg) {
		LogD("actionResult( " + code + ", " + msg + ") invoked!");
		// Every result goes through PluginWrapper to the main thread before UserWrapper receives
		// it.
		PluginWrapper.postOnMainThread(new Runnable() {
			@Override
			public void run() {
				UserWrapper.onActionResult(mAdapter, code, msg);
			}
		});
	}

	protected static void LogE(String msg, Exception e) {
		if (e == null) {
			Log.e(LOG_TAG, msg);
		} else {
			Log.e(LOG_TAG, msg, e);
		}

	}

	protected static void LogD(String msg) {
		// An exception from logging is passed to LogE instead of reaching the caller.
		try {
			Log.d(LOG_TAG, msg);
		} catch (Exception e) {
			LogE("LogD error", e);
		}
	}

	/**
	 * Binds with the platform only, leaving isOldGame and the stored fields as they are, so
	 * garnetixShare does not see these values.
	 */
	public static void bindGameUserInfo(String serverId, String username, String userId) {
		GarnetixPlatform.getInstance(mContext).getUserManager().bindGameUserInfo(
				new UserManager.GameUserInfo().setServerId(serverId).setUsername(username).setUserId(userId));
	}

	/**
	 * Reports 15 on success and 16 when no user is logged in. These go straight to UserWrapper
	 * rather than through actionResult. A logout clears the logged-in flag, so a payment logs in
	 * again.
	 */
	public void logout() {
		LogD("logout() invoked!");
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				GarnetixPlatform.getInstance(mContext).getUserManager().requestLogout(new UserLogoutHandler() {
					@Override
					public void onLogoutSuccess(User user) {
						MovgaallWrapper.setLogined(false);
						UserWrapper.onActionResult(mAdapter, 15, "ACCOUNTSWITCH SUCCESS");
					}
					@Override
					public void onUserNotLogin() {
						UserWrapper.onActionResult(mAdapter, 16, "ACCOUNTSWITCH USERNOTLOGIN");
					}
				});
			}
		});

	}

	/**
	 * The new user's login is reported as a login is, and its currency fetched.
	 */
	public void accountSwitch(){
		LogD("accountSwitch() invoked!");
		MovgaallWrapper.getInstance().accountSwitch(new ILoginCallback() {
			@Override
			public void onSuccessed(int code, String msg) {
				actionResult(code, msg);
				callCurrency();
			}

			@Override
			public void onFailed(int code, String msg) {
				actionResult(code, msg);
			}
		});
	}

	public void bindAccount(){
		LogD("selfDefine---->bindAccount invoked!");
		MovgaallWrapper.bindAccount();
	}

	/**
	 * Returns the cached value without starting a fetch.
	 */
	public static String getCurrency(){
		LogD("selfDefine---->getCurrency invoked!"+currency);
		return currency;
	}
	public void garnetixBindEmail() {
		LogD("selfDefine---->bindEmail invoked!");
		MovgaallWrapper.bindEmail();
	}
	public String garnetixIsUserBindEmail() {
		LogD("selfDefine---->garnetixIsUserBindEmail invoked!");
		return MovgaallWrapper.getIsBindEmailStatus();
	}

	public void destroy() {
		System.out.println("<--onDestroy-in UserPlugin->");
		LogD("selfDefine---->destroy invoked!");
		GarnetixPlatform.release();
	}

	public String getFacebookUserID(){
		LogD("selfDefine---->getFacebookUserID invoked!");
		return MovgaallWrapper._fbUid;
	}
	public String customAction(){
		LogD("selfDefine---->customAction invoked!");
		Log.d(LOG_TAG, customData.toUpperCase());
		// Returns customData read after this fetch is started. Whether it already holds the new
		// value depends on whether the handler has run.
		callCurrency();
		return customData != null ? customData : "";
	}

	public static void callCurrency(){
		GarnetixPlatform.getInstance(mContext).getAdditionalManager().requestAdditional((Activity)mContext,new AdditionalHandler(){
			@Override
			public void getAdditionalSuccess(String data) {
				Log.d(LOG_TAG, "getAdditional data:"+data);
				try {
					JSONObject dataJson = new JSONObject(data);
					// optString gives "" for a missing key, so both keys must be present and
					// non-empty. For {"currency":"EUR","region":"DE"}, customData becomes "EUR_DE"
					// and currency "EUR"; otherwise both keep their previous values.
					if (dataJson.optString("currency") != null && !"".equals(dataJson.optString("currency")) &&
							dataJson.optString("region") != null && !"".equals(dataJson.optString("region"))) {
						customData = dataJson.optString("currency") + "_" + dataJson.optString("region");
						currency = dataJson.optString("currency");
						Log.d(LOG_TAG, "getAdditional data success:"+customData);

					}
				} catch (Exception e){
					// Only a reply that fails to parse resets to the defaults. A failed or
					// cancelled request leaves the cached values alone.
					customData = "USD_US";
					currency = "USD";
					Log.d(LOG_TAG, "getAdditional data success but format error and send data to game start");
				}
			}
			@Override
			public void getAdditionalFailed(){
				Log.d(LOG_TAG, "getAdditional data fail and send data to game start");
			}
			@Override
			public void onCancel(){
				Log.d(LOG_TAG, "getAdditional cancel");
			}

		});
	}

	//share dialog
	private String shareContent;
	/**
	 * shareInfo is JSON with a "content" key. If it fails to parse, shareContent keeps its previous
	 * value, which is null before the first success.
	 */
	public void garnetixShare(String shareInfo){
		LogD("garnetixShare invoked!");
		try {
			JSONObject shareJson = new JSONObject(shareInfo);
			shareContent = shareJson.getString("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		UserManager.GameUserInfo gameUserInfo;
		// True once setGameUserInfo has received a non-null argument; until then the share uses
		// the static role fields in AnalyticsMovgaall.
		if (isOldGame) {
			LogD("is old game, get userinfo from serGameInfo");
			gameUserInfo = new UserManager.GameUserInfo().setServerId(zoneID).setUsername(gameUserName).setUserId(gameUserID);
		} else {
			LogD("is new game, get userinfo from analyticclass");
			gameUserInfo = new UserManager.GameUserInfo().setServerId(AnalyticsMovgaall.Server_Id).setUsername(AnalyticsMovgaall.Role_Name).setUserId(AnalyticsMovgaall.Role_Id);
		}

		GarnetixPlatform.getInstance(mContext).getUserManager().getShareUrl((Activity) mContext, gameUserInfo, new ShareUrlListener() {
			@Override
			public void callBack(String url) {
				// getAppName returns null if the label lookup fails, and the chooser then has no
				// title.
				String appname = getAppName(mContext);
				LogD("appname is" + appname);
				// shareContent is read when the callback runs, not when garnetixShare was called.
				String sharecontentAndURL = shareContent + " " + url;
				LogD("share content is" + shareContent + " " + url);
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
				sendIntent.putExtra(Intent.EXTRA_TEXT, sharecontentAndURL);
				mContext.startActivity(Intent.createChooser(sendIntent, appname));

			}
		});
	}

	//emailbind
	public String isBindEmail() {
		Log.i(LOG_TAG, "isBindEmail invoked" + MovgaallWrapper.isBindEmail);
		// Holds "true" or "false" as toBindEmail last set it; a cancelled bind also counts as
		// "false".
		return MovgaallWrapper.isBindEmail;
	}

	public void toBindEmail() {
		Log.i(LOG_TAG, "toBindEmail invoked");
		GarnetixPlatform.getInstance().getUserManager().bindEmail((Activity) mContext, new BindEmailHandler() {
			@Override
			public void onSuccess(String email) {
				Log.i(LOG_TAG, "isBindEmail onSuccess invoked");
				MovgaallWrapper.isBindEmail = "true";
			}

			@Override
			public void onFailed() {
				Log.i(LOG_TAG, "isBindEmail onFailed invoked");
				MovgaallWrapper.isBindEmail = "false";
			}

			@Override
			public void onCancel() {
				Log.i(LOG_TAG, "isBindEmail onFailed invoked");
				MovgaallWrapper.isBindEmail = "false";
			}
		});
	}
	public void fristPayAnalyty(String purchaseInfo) {
		Log.i(LOG_TAG, "fristPayAnalyty invoked");
		try {
			// Missing keys become "" through optString. Note that "achieved_level" is read with
			// underscores while the other keys are camelCase. If the string fails to parse,
			// neither report is sent.
			JSONObject json = new JSONObject(purchaseInfo);
			String current = json.optString("current");
			String time = json.optString("time");
			String amountMoney = json.optString("amountMoney");
			String user_level = json.optString("userLevel");
			String command_level = json.optString("commandLevel");
			String achieved_level = json.optString("achieved_level");
			String legion_state = json.optString("legionState");
			String power = json.optString("power");
			Map<String, String> purchaseTime = new HashMap<String, String>();
			purchaseTime.put("time",time);
			purchaseTime.put("amount_money",amountMoney);
			purchaseTime.put("currency",current);
			Log.i(LOG_TAG, "firstPurchaseTime" + time);
			// Sends two reports: time, amount and currency first, then the level and power fields.
			GarnetixPlatform.getInstance().getAdditionalManager().firstPurchaseTime((Activity) mContext, purchaseTime);

			Map<String, String> purchaseUserInfo = new HashMap<String, String>();
			purchaseUserInfo.put("user_level",user_level);
			purchaseUserInfo.put("command_level",command_level);
			purchaseUserInfo.put("achieved_level",achieved_level);
			purchaseUserInfo.put("legion_state",legion_state);
			purchaseUserInfo.put("power",power);
			Log.i(LOG_TAG, "firstPurchaseUserInfo map "+purchaseUserInfo.toString());
			GarnetixPlatform.getInstance().getAdditionalManager().firstPurchaseUserInfo((Activity) mContext, purchaseUserInfo);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public static synchronized String getAppName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			// labelRes is 0 when the label is a literal string rather than a resource. getString
			// then throws, and the catch below returns null.
			int labelRes = packageInfo.applicationInfo.labelRes;

			return context.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	//getudid
	public String getUdid(){
		// These are refreshed on every call, but they only affect the result the first time, while
		// udid is still empty.
		android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		device_serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? Build.SERIAL : "NO_SERIAL";
		if (udid.isEmpty()){
			generateUAdid();
			return udid;
		}
		return udid;
	}
	private  void generateUAdid() {
		if  (udid.isEmpty()){
			AdvertisingIdClient.Info idInfo = null;
			try {
				// getAdvertisingIdInfo blocks and throws when called on the main thread. Any
				// exception leaves advertId as it was, and generateUDID then takes the Android id
				// and serial path.
				idInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
			} catch (GooglePlayServicesNotAvailableException e) {
				e.printStackTrace();
			} catch (GooglePlayServicesRepairableException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (idInfo != null) {
				try {
					advertId  = idInfo.getId();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			udid = generateUDID();
		}

	}

	private String generateUDID() {
		StringBuilder s = new StringBuilder();
		// With no advertising id the hash input is android_id + serial + "NO_ADID"; with one, it
		// is the advertising id alone. The "NO_ADID" marker stays in advertId.
		if (TextUtils.isEmpty(advertId)){
			advertId = "NO_ADID";
			s.append(android_id).append(device_serial);
		}

		s.append(advertId);
		return MD5Util.md5(s.toString());
	}
}
