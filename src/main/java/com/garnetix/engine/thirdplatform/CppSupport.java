/*
 * Java side of a native bridge. The three request methods forward login, user switching and logout
 * to the platform's user manager, each with a null callback.
 */
package com.garnetix.engine.thirdplatform;

import android.app.Activity;

import com.garnetix.engine.GarnetixPlatform;

public class CppSupport {
	public void requestLogin(Activity activity) {
		GarnetixPlatform.getInstance().getUserManager().requestFast(activity, null);
	}
	public void requestSwitchUser(Activity activity) {
		GarnetixPlatform.getInstance().getUserManager().requestSwitchUser(activity, null, false);
	}
	public void requestLogout() {
		GarnetixPlatform.getInstance().getUserManager().requestLogout(null);
	}
	/**
	 * Declared for the native library, which supplies their bodies.
	 */
	private native void nativeInit();
	private native void nativeNotifyLoginSuccess();
	private native void nativeNotifyLoginFailed();
	private native void nativeNotifyRechargeSuccess();
	private native void nativeNotifyRechargeFailed();
}
