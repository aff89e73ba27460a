/*
 * Base for third-party platforms. It holds the configured parameter map and gives empty defaults
 * for sharing, inviting, tracking and token requests. It reports Google support by asking Google
 * Play services.
 */
package com.garnetix.engine.thirdplatform;

import app.controller.GarnetixController;
import app.sdk.util.Logger;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.garnetix.manager.InviteManager;
import com.garnetix.manager.ShareManager;

import java.util.Map;

/**
 * 所有第三方平台的基类
 */
public abstract class BaseThirdPlatform implements ThirdPlatform {

	public Map<String, String> paramMap;

	public BaseThirdPlatform(Map<String, String> paramMap) {
		this.paramMap = paramMap;
	}

	public void requestShare(ShareManager.ShareRequest request) {}

	public void requestInvite(InviteManager.InviteRequest request) {}

	public void trackLevelFinished(Context context, String level) {}

	public void trackCompletedTutorial(Context context) {}

	public void getAccessToken(ThirdPlatformManager.TokenListener tokenListener) {
		
	}

	@Override
	public boolean isSupportGoogle() {
		// Asks Google Play services through the controller's context. Any result other than
		// SUCCESS counts as unsupported, including services that are missing or need an update.
		@SuppressWarnings("static-access")
		int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(GarnetixController.getInstance().getContext());
		if (isAvailable == ConnectionResult.SUCCESS) { 
			// Google Play services is available.
			Logger.debug("GoogleGame", "GooglePlayServices is Available");
			return true;
		} else {
			Logger.debug("Devices not support Google Plus , Guest Login");
			return false;
		}
	}

	@Override
	public String getParam(String key) {
		// Returns null for a key that is not in the map, so callers must handle an absent
		// parameter.
		return paramMap.get(key);
	}
}
