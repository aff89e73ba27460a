package com.garnetix.engine.thirdplatform;

/**
 * A login platform created from the run configuration, such as Facebook.
 */
public interface ThirdPlatform {

	/**
	 * Starts a login; the callback may be null.
	 */
	void requestLogin(LoginCallback callback);

	/**
	 * Binds the current account to this platform.
	 */
	void requestBind();

	void requestLogout();

	/**
	 * Drawable resource id of the platform's icon.
	 */
	int getIconResource();

	/**
	 * Must equal the configured name, e.g. "Facebook".
	 */
	String getName();

	/**
	 * String resource id of the login button text.
	 */
	int getResourceLoginText();

	boolean isSupportGoogle();

	/**
	 * Returns a parameter of the platform's configuration entry, or null.
	 */
	String getParam(String key);

	/**
	 * Result of requestLogin.
	 */
	interface LoginCallback {
		void onLoginSuccess();

		void onLoginFailed();
	}
}
