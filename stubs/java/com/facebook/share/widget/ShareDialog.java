// Stand-in for the Facebook SDK's ShareDialog (stubs/): only the members this project calls.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * The share dialog: the user shares what it shows, and the registered callback hears success on
 * the main thread, after the caller returns.
 */
public class ShareDialog {
	private FacebookCallback<Sharer.Result> callback;

	public enum Mode {
		AUTOMATIC
	}

	public ShareDialog(Activity activity) {
	}

	/**
	 * The dialog shows link content only.
	 */
	public static boolean canShow(Class<?> contentType) {
		return contentType == ShareLinkContent.class;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public void show(ShareLinkContent content, Mode mode) {
		final FacebookCallback<Sharer.Result> callback = this.callback;
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(new Sharer.Result());
			}
		});
	}
}
