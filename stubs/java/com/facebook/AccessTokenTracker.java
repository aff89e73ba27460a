// Stand-in for the Facebook SDK's AccessTokenTracker (stubs/): only the members this project calls.
package com.facebook;

/**
 * Watches token changes. The stand-in sends no change notifications, so stopping has nothing to stop.
 */
public class AccessTokenTracker {
	public void stopTracking() {
	}
}
