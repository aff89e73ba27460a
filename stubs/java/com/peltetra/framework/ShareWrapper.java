// Stand-in for the host plug-in framework's ShareWrapper (stubs/): only the members the plug-ins call.
package com.peltetra.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives share plug-in results; keeps every one in order.
 */
public class ShareWrapper {
	private static final List<PluginResult> sResults = new ArrayList<PluginResult>();

	public static void onShareResult(InterfaceShare plugin, int code, String msg) {
		synchronized (sResults) {
			sResults.add(new PluginResult(plugin, code, msg));
		}
	}

	/**
	 * A copy of every result reported so far, oldest first.
	 */
	public static List<PluginResult> getShareResults() {
		synchronized (sResults) {
			return new ArrayList<PluginResult>(sResults);
		}
	}
}
