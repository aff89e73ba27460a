// Stand-in for the Facebook SDK's CallbackManager (stubs/): only the members this project calls.
package com.facebook;

import android.content.Intent;

/**
 * Routes activity results to the SDK's callbacks. The stand-in's login and dialogs start no
 * activity and report to their callbacks directly, so no activity result is the SDK's.
 */
public interface CallbackManager {
	/**
	 * Returns true when the result belonged to a Facebook activity and was handled.
	 */
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
