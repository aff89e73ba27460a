// Stand-in for the Facebook SDK's LoginManager (stubs/): only the members this project calls.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Signs in the account set with setAccount, or cancels when none is set. The registered callback
 * hears the outcome on the main thread, after the caller returns, as from the login screen.
 */
public class LoginManager {
	private static final LoginManager instance = new LoginManager();
	private static String accountToken;
	private static String accountUserId;

	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		return instance;
	}

	/**
	 * Sets the account the next logins sign in; a null token means the user cancels.
	 */
	public static void setAccount(String token, String userId) {
		accountToken = token;
		accountUserId = userId;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}

	/**
	 * The signed-in token is granted the asked permissions and does not expire.
	 */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		final FacebookCallback<LoginResult> callback = this.callback;
		final AccessToken token = accountToken == null ? null
				: new AccessToken(accountToken, accountUserId, permissions, null);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token != null) {
					AccessToken.setCurrentAccessToken(token);
				}
				if (callback == null) {
					return;
				}
				if (token == null) {
					callback.onCancel();
				} else {
					callback.onSuccess(new LoginResult(token));
				}
			}
		});
	}
}
