// Stand-in for the host plug-in framework's Wrapper (stubs/): only the members the plug-ins call.
package com.peltetra.framework;

import java.util.Hashtable;

/**
 * The developer settings the host reads from the game's configuration and hands to plug-ins.
 */
public class Wrapper {
	/** Filled by the host (or a test) before plug-ins are created. */
	private static final Hashtable<String, String> sDeveloperInfo = new Hashtable<String, String>();

	/**
	 * The live table: what a caller puts into it is seen by plug-ins created afterwards.
	 */
	public static Hashtable<String, String> getDeveloperInfo() {
		return sDeveloperInfo;
	}

	/**
	 * The game server's order URL ("r_order_url"), or "" when not set.
	 */
	public static String getSDKParm_r_order_url(String pluginName) {
		return valueOf("r_order_url");
	}

	/**
	 * The game server's payment notify URL ("r_nofify_url"), or "" when not set.
	 */
	public static String getSDKParm_r_nofify_url(String pluginName) {
		return valueOf("r_nofify_url");
	}

	private static String valueOf(String key) {
		String value = sDeveloperInfo.get(key);
		return value == null ? "" : value;
	}
}
