// Stand-in for the host plug-in framework's GetOrderIdCallbackDataInfo (stubs/): only the members the plug-ins read.
package com.peltetra.framework;

/**
 * The game server's answer to an order request.
 */
public class GetOrderIdCallbackDataInfo {
	public String orderId;
}
