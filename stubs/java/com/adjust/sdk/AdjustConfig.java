// Stand-in for the Adjust SDK's AdjustConfig (stubs/): only the members this project calls.
package com.adjust.sdk;

import android.content.Context;

/**
 * Adjust settings, kept as given.
 */
public class AdjustConfig {
	public final Context context;
	public final String appToken;
	/** "sandbox" or "production". */
	public final String environment;
	public long secretId;
	public long info1;
	public long info2;
	public long info3;
	public long info4;
	public LogLevel logLevel;
	public boolean sendInBackground;
	public OnAttributionChangedListener onAttributionChangedListener;

	/**
	 * Stores the arguments unchecked, whereas Adjust's own constructor validates the app token and
	 * environment and logs errors for invalid ones.
	 */
	public AdjustConfig(Context context, String appToken, String environment) {
		this.context = context;
		this.appToken = appToken;
		this.environment = environment;
	}

	public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
		this.secretId = secretId;
		this.info1 = info1;
		this.info2 = info2;
		this.info3 = info3;
		this.info4 = info4;
	}

	public void setLogLevel(LogLevel logLevel) {
		this.logLevel = logLevel;
	}

	public void setSendInBackground(boolean sendInBackground) {
		this.sendInBackground = sendInBackground;
	}

	public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
		this.onAttributionChangedListener = listener;
	}
}
