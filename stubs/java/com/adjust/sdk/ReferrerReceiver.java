// Stand-in for the Adjust SDK's ReferrerReceiver (stubs/): only the members this project calls (by reflection).
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the install referrer of an INSTALL_REFERRER broadcast to Adjust.
 */
public class ReferrerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer != null) {
			Adjust.referrers.add(referrer);
		}
	}
}
