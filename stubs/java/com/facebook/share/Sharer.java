// Stand-in for the Facebook SDK's Sharer (stubs/): only the members this project calls.
package com.facebook.share;

public interface Sharer {
	/**
	 * Result of a completed share.
	 */
	public static final class Result {
	}
}
