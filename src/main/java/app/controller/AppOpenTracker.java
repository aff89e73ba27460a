/*
 * Reports an app open: reads any stored referrer, sends a pingback that carries it as
 * android_referrer, then tracks an OPEN event.
 */
package app.controller;

import app.api.request.PingbackSender;

import com.garnetix.manager.TrackManager;

import java.util.HashMap;
import java.util.Map;

public final class AppOpenTracker implements Runnable
{
	@Override
	public void run()
	{
		String referrer = GarnetixController.readReferrer();
		// Stays null when no referrer is stored, so the pingback is built with no extra
		// parameters.
		Map<String, String> extraParam = null;
		if (referrer != null)
		{
			extraParam = new HashMap<>();
			extraParam.put("android_referrer", referrer);
			GarnetixController.clearStoredReferrer();
		}

		PingbackSender pingback = new PingbackSender(GarnetixController.getInstance().getActivityContext(), extraParam, 0);
		pingback.send();
		GarnetixController.getInstance().getTrackManager().trackEvent((new TrackManager.TrackEventBuilder("OPEN")));
	}
}
