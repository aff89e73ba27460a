// Stand-in for the host plug-in framework's SocialWrapper (stubs/): only the members the plug-ins call.
package com.peltetra.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives social plug-in results; keeps every one in order.
 */
public class SocialWrapper {
	private static final List<PluginResult> sResults = new ArrayList<PluginResult>();

	public static void onSocialResult(InterfaceSocial plugin, int code, String msg) {
		synchronized (sResults) {
			sResults.add(new PluginResult(plugin, code, msg));
		}
	}

	/**
	 * A copy of every result reported so far, oldest first.
	 */
	public static List<PluginResult> getSocialResults() {
		synchronized (sResults) {
			return new ArrayList<PluginResult>(sResults);
		}
	}
}
