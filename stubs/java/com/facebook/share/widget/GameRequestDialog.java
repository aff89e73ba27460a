// Stand-in for the Facebook SDK's GameRequestDialog (stubs/): only the members this project calls.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

/**
 * The game request (invite) dialog: the user sends the request it shows, and the registered
 * callback hears success on the main thread, after the caller returns.
 */
public class GameRequestDialog {
	private FacebookCallback<Result> callback;

	/**
	 * Result of a sent game request.
	 */
	public static final class Result {
	}

	public GameRequestDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		this.callback = callback;
	}

	public void show(GameRequestContent content) {
		final FacebookCallback<Result> callback = this.callback;
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(new Result());
			}
		});
	}
}
