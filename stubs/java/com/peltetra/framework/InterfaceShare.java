// Stand-in for the host plug-in framework's InterfaceShare (stubs/): only the members the plug-ins implement.
package com.peltetra.framework;

import java.util.Hashtable;

/**
 * A share plug-in as the host sees it.
 */
public interface InterfaceShare {
	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();

	void share(Hashtable<String, String> shareInfo);

	void setDebugMode(boolean debug);
}
