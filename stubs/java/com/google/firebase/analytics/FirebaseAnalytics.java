// Stand-in for Firebase Analytics' FirebaseAnalytics (stubs/): only the members this project calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every logged event (name and parameters) in loggedEvents, oldest first.
 */
public final class FirebaseAnalytics {
	private static FirebaseAnalytics instance;
	public static final List<Pair<String, Bundle>> loggedEvents = new ArrayList<Pair<String, Bundle>>();

	/**
	 * Firebase's names for its suggested events.
	 */
	public static class Event {
		public static final String ADD_TO_CART = "add_to_cart";
		public static final String APP_OPEN = "app_open";
		public static final String ECOMMERCE_PURCHASE = "ecommerce_purchase";
		public static final String LOGIN = "login";
		public static final String SIGN_UP = "sign_up";
		public static final String TUTORIAL_COMPLETE = "tutorial_complete";
	}

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public void logEvent(String name, Bundle params) {
		loggedEvents.add(new Pair<String, Bundle>(name, params == null ? new Bundle() : new Bundle(params)));
	}
}
