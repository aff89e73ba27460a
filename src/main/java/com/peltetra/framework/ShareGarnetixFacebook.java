/*
 * Facebook share plugin. Constructing it stores the activity and the instance in static fields and
 * initialises FacebookWrapper with the developer info, reporting the init outcome as a share
 * result (0 success, 1 failure). share first checks init and network, then hands the request to
 * FacebookWrapper and passes the callback's code and message straight to ShareWrapper. Plugin id
 * and versions are taken from MovgaallWrapper.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class ShareGarnetixFacebook implements InterfaceShare {
	private static final String 	TAG 						= "ShareGarnetixFacebook";
	private static boolean 			mDebug 						= false;
	private static InterfaceShare 	mShareInterface 			= null;
	private static Activity mActivity 							= null;

	public ShareGarnetixFacebook(Context context) {
		// The context must be an Activity, or this cast throws ClassCastException.
		mActivity = (Activity)context;
		// Static so that the static actionResult can name the plugin; the latest constructed
		// instance is the one used.
		mShareInterface = this;
		configDeveloperInfo(Wrapper.getDeveloperInfo());
	}

	private void configDeveloperInfo(Hashtable<String, String> cpInfo) {

		ILoginCallback callback = new ILoginCallback() {

			@Override
			public void onSuccessed(int code, String msg) {
				actionResult(0, msg);
			}

			@Override
			public void onFailed(int code, String msg) {
				actionResult(1, msg);
			}
		};

		// A false return reports code 1 here, in addition to anything the callback itself reports.
		if (!FacebookWrapper.initSDK(mActivity, cpInfo, callback)) {
			actionResult(1,"FacebookWrapper.initSDK false");
			Log.e(TAG, "FacebookWrapper.initSDK false");
		}
		
	}

	/**
	 * Converts an init outcome into a share result attributed to the stored plugin instance.
	 */
	public static void actionResult(int code, String msg) {
		System.out.println("actionResult code="+code+" msg="+msg);
		ShareWrapper.onShareResult(mShareInterface, code, msg);
	}

	/**
	 * Matches any public method name, including ones inherited from Object, and ignores
	 * parameters, so both "share" and "toString" return true.
	 */
	public boolean isSupportFunction(String funcName) {
		boolean isSupport = false;
		Method[] methods = ShareGarnetixFacebook.class.getMethods();
        for (int i = 0; i < methods.length; i++) {//遍历方法
            if (methods[i].getName().equals(funcName)) {
                isSupport = true;
                break;
            }
        }
		return isSupport;
	}

	@Override
	public void setDebugMode(boolean debug) {
		mDebug = debug;
		FacebookWrapper.setDebugMode(mDebug);
	}
	
	
	@Override
	public void share(Hashtable<String, String> shareInfo) {
		System.out.println("facebook share-->"+shareInfo);
		// Init is checked before the network; either failure reports code 1 and stops the share.
		if (!FacebookWrapper.isInited()) {
			ShareWrapper.onShareResult(this, 1,"init failed!");
			Log.e(TAG, "share -> init failed");
			return;
		}
		if(!FacebookWrapper.networkReachable(mActivity)) {
			ShareWrapper.onShareResult(this, 1,"Network not available!");
			return;
		}
		ILoginCallback listener = new ILoginCallback() {
			@Override
			public void onSuccessed(int code, String msg) {
				Log.e(TAG, "SHARE SUCCESS");
				ShareWrapper.onShareResult(ShareGarnetixFacebook.this, code, msg);
			}

			@Override
			public void onFailed(int code, String msg) {
				Log.e(TAG, "SHARE FAILED");
				ShareWrapper.onShareResult(ShareGarnetixFacebook.this, code, msg);
			}
		};
		FacebookWrapper.share(mActivity, shareInfo, listener);
	}

	/**
	 * Plugin id and versions come from the Garnetix wrapper, so both plugins report the same values.
	 */
	@Override
	public String getPluginId() {
		return MovgaallWrapper.getPluginId();
	}

	@Override
	public String getPluginVersion() {
		return MovgaallWrapper.getPluginVersion();
	}

	@Override
	public String getSDKVersion() {
		return MovgaallWrapper.getSDKVersion();
	}
	
}
