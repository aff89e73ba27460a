// Stand-in for the Facebook SDK's AppLinkData (stubs/): only the members this project calls.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

/**
 * A deferred app link, the link an install came from. The stand-in has no install
 * attribution service, so the fetch finds none.
 */
public class AppLinkData {
	private Uri targetUri;

	private AppLinkData() {
	}

	public interface CompletionHandler {
		/**
		 * Called with null when the install came from no app link.
		 */
		void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
	}

	public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
		completionHandler.onDeferredAppLinkDataFetched(null);
	}

	public Uri getTargetUri() {
		return targetUri;
	}
}
