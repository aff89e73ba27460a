// Stand-in for Play services' AdvertisingIdClient (stubs/): only the members this project calls.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Gives the device's advertising id, derived from its ANDROID_ID.
 */
public class AdvertisingIdClient {

	public static final class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		/**
		 * The advertising id, or null when the device has no ANDROID_ID.
		 */
		public String getId() {
			return id;
		}
	}

	public static Info getAdvertisingIdInfo(Context context)
			throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			return new Info(null);
		}
		return new Info(UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString());
	}
}
