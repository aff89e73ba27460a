// Stand-in for the Adjust SDK's Adjust (stubs/): only the members this project calls.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what it is given: the config, every tracked event and install referrer (oldest first),
 * and whether the app is in the foreground. It sends nothing and so hears no attribution.
 */
public final class Adjust {
	public static AdjustConfig config;
	public static final List<AdjustEvent> trackedEvents = new ArrayList<AdjustEvent>();
	public static final List<String> referrers = new ArrayList<String>();
	/** True between onResume and onPause. */
	public static boolean resumed;

	private Adjust() {
	}

	public static void onCreate(AdjustConfig adjustConfig) {
		config = adjustConfig;
	}

	public static void trackEvent(AdjustEvent event) {
		trackedEvents.add(event);
	}

	public static void onResume() {
		resumed = true;
	}

	public static void onPause() {
		resumed = false;
	}
}
