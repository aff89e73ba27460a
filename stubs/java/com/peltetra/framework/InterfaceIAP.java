// Stand-in for the host plug-in framework's InterfaceIAP (stubs/): only the members the plug-ins implement.
package com.peltetra.framework;

import java.util.Hashtable;

/**
 * A payment plug-in as the host sees it.
 */
public interface InterfaceIAP {
	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();

	void payForProduct(Hashtable<String, String> productInfo);

	String getOrderId();

	void setDebugMode(boolean debug);
}
