// Stand-in for the host plug-in framework's InterfaceSocial (stubs/): only the members the plug-ins implement.
package com.peltetra.framework;

import java.util.Map;
import java.util.Vector;

/**
 * A social plug-in as the host sees it.
 */
public interface InterfaceSocial {
	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();

	Vector<Map<String, String>> getFriends(Map<String, String> extra);

	String inviteFriend(Map<String, String> extra);

	void setDebugMode(boolean debug);
}
