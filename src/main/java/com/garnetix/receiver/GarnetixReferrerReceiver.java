/*
 * Handles the Play Store install-referrer broadcast by URL-decoding the "referrer" extra and
 * sending it through InstallReferrerPingback. The referrer is saved in the "GarnetixReferrer"
 * preferences whether or not that send throws. It then walks the tracker list from
 * GarnetixRunConfig and, for each entry whose share token is "Adjust", calls the Adjust SDK's
 * ReferrerReceiver with the same intent through reflection.
 */
package com.garnetix.receiver;

import app.api.request.InstallReferrerPingback;
import app.attribution.ShareAttributionData;
import app.sdk.util.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.garnetix.engine.GarnetixRunConfig;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives the "com.android.vending.INSTALL_REFERRER" broadcast, reports the referrer and forwards the intent to the configured trackers.
 */
public class GarnetixReferrerReceiver extends BroadcastReceiver {

	/**
	 * The tracker config is rebuilt from XML on each call. A null list skips forwarding, and two
	 * "Adjust" entries would invoke the Adjust receiver twice.
	 */
	public final void processTrackers(Context context, Intent intent) {
		GarnetixRunConfig config = GarnetixRunConfig.initFromXML(context);

		List<ShareAttributionData> trackerList = config.getTrackerList();
		if (trackerList != null) {
			for (ShareAttributionData shareData : trackerList) {
				String name = shareData.getShareToken();
				Logger.debug("-------checkTrackReferrer-------name-----" + name);
				if ("Adjust".equals(name)) {
					invokeAdjustReceiver(context, intent);
					Logger.debug("-------checkTrackReferrer-------receiverInvoke-----");
				}
			}
		}
	}
	
	public final void invokeAdjustReceiver(Context context,Intent intent) {
		try{
			// The class is looked up by name, so this compiles without the Adjust classes. If the
			// class is missing at run time, the exception is caught below and only logged.
			Class<?> clazz = Class.forName("com.adjust.sdk.ReferrerReceiver");
			// newInstance needs an accessible no-argument constructor on the target class.
			Object receiver = clazz.newInstance();
			
			Method method = clazz.getDeclaredMethod("onReceive", Context.class,Intent.class);
			method.invoke(receiver,context,intent);
		}catch(Exception e) {
			Logger.error("Error when calling adjust's ReferrerReceiver");
			Logger.logException(e);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("GarnetixReferrerReceiver", "Receive Intent : " + intent.getAction());
		// Broadcasts with any other action are ignored.
		if (!intent.getAction().equals("com.android.vending.INSTALL_REFERRER"))
			return;
		String referrer = intent.getStringExtra("referrer");
		if (referrer == null) {
			Logger.debug("-------checkTrackReferrer-------------");
			return;
		}
		try {
			referrer = URLDecoder.decode(referrer);
		} catch (IllegalArgumentException e) {
			// A malformed escape: the referrer goes on as it came.
			Logger.logException(e);
		}
		// The application context outlives this receiver call, so it is used for the pingback and
		// the preferences.
		if (context.getApplicationContext() != null)
			context = context.getApplicationContext();
		
		if (referrer != null && referrer.length() != 0) {
			Logger.log("GarnetixReferrerReceiver", "Referrer:" + referrer);
		} else {
			Logger.log("GarnetixReferrerReceiver", "Have No Referrer.");
		}
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("referrer", referrer);
			InstallReferrerPingback pingback = new InstallReferrerPingback(params, context);
			pingback.start();
		} catch (Exception e) {
			Logger.error("GarnetixReferrerReceiver", "Send Referrer throw Exceptions.Try save it.");
			Logger.logException(e);
		} finally {
			// Mode 0 is MODE_PRIVATE. commit writes synchronously, so the value is on disk before
			// the trackers run.
			SharedPreferences sp = context.getSharedPreferences("GarnetixReferrer", 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("Referrer", referrer);
			editor.commit();
		}
		
		// Trackers get the original intent, whose extra is still URL-encoded.
		this.processTrackers(context, intent);
		Logger.debug("-------checkTrackReferrer-------------");
	}
}
