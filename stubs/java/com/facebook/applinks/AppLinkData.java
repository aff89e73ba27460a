// Stand-in for the Facebook SDK's AppLinkData (stubs/): only the members this project calls.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

/**
 * A deferred app link, the link an install came from. The stand-in has no install
 * attribution service: the fetch finds the link set with setDeferredTargetUri, or none.
 */
public class AppLinkData {
	private static Uri deferredTargetUri;
	private Uri targetUri;

	private AppLinkData() {
	}

	public interface CompletionHandler {
		/**
		 * Called with null when the install came from no app link.
		 */
		void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
	}

	/**
	 * The link this install came from, as the attribution service would know it; null for none.
	 */
	public static void setDeferredTargetUri(Uri uri) {
		deferredTargetUri = uri;
	}

	public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
		AppLinkData data = null;
		if (deferredTargetUri != null) {
			data = new AppLinkData();
			data.targetUri = deferredTargetUri;
		}
		completionHandler.onDeferredAppLinkDataFetched(data);
	}

	public Uri getTargetUri() {
		return targetUri;
	}
}
