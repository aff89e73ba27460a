// Stand-in for the Facebook SDK's FacebookSdk (stubs/): only the members this project calls.
package com.facebook;

import java.util.HashSet;
import java.util.Set;

/**
 * SDK-wide settings, kept as given.
 */
public final class FacebookSdk {
	private static String applicationId;
	private static boolean debugEnabled;
	private static final Set<LoggingBehavior> loggingBehaviors = new HashSet<LoggingBehavior>();

	private FacebookSdk() {
	}

	public static void setApplicationId(String applicationId) {
		FacebookSdk.applicationId = applicationId;
	}

	public static void setIsDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	public static void addLoggingBehavior(LoggingBehavior behavior) {
		loggingBehaviors.add(behavior);
	}
}
