// Stand-in for the Facebook SDK's ShareApi (stubs/): only the members this project calls.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;

/**
 * Shares without a dialog; the callback hears success on the main thread, after the caller returns.
 */
public final class ShareApi {
	private ShareApi() {
	}

	public static void share(ShareLinkContent content, final FacebookCallback<Sharer.Result> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(new Sharer.Result());
			}
		});
	}
}
