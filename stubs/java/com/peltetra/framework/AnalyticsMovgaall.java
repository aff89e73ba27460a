// Stand-in for the host plug-in framework's AnalyticsMovgaall (stubs/): only the members the plug-ins read.
package com.peltetra.framework;

/**
 * The current role, as the game last reported it to analytics.
 */
public class AnalyticsMovgaall {
	public static String Server_Id = "";
	public static String Role_Name = "";
	public static String Role_Id = "";
}
