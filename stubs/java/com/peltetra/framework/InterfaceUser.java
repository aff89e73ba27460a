// Stand-in for the host plug-in framework's InterfaceUser (stubs/): only the members the plug-ins implement.
package com.peltetra.framework;

/**
 * A user (login) plug-in as the host sees it.
 */
public interface InterfaceUser {
	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();

	String getUserID();

	String getLoginUserType();

	String getUserIDPrefix();

	String getUserIDWithPrefix();

	boolean isLogined();

	boolean isSupportFunction(String functionName);

	void login();

	void setGameUserInfo(GameUserInfo userInfo);

	void setDebugMode(boolean debug);
}
