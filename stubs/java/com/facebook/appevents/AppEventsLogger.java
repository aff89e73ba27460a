// Stand-in for the Facebook SDK's AppEventsLogger (stubs/): only the members this project calls.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every logged app event (name and parameters) in loggedEvents, oldest first.
 */
public class AppEventsLogger {
	public static final List<Pair<String, Bundle>> loggedEvents = new ArrayList<Pair<String, Bundle>>();

	private AppEventsLogger() {
	}

	/**
	 * Logs the SDK's app activation event.
	 */
	public static void activateApp(Application application) {
		loggedEvents.add(new Pair<String, Bundle>("fb_mobile_activate_app", new Bundle()));
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName, Bundle parameters) {
		loggedEvents.add(new Pair<String, Bundle>(eventName, parameters == null ? new Bundle() : new Bundle(parameters)));
	}
}
