// Stand-in for the host plug-in framework's GameUserInfo (stubs/): only the members the plug-ins read.
package com.peltetra.framework;

/**
 * The game's role as the game hands it to a user plug-in.
 */
public class GameUserInfo {
	public String zoneID;
	public String gameUserName;
	public String gameUserID;
	/** kind of report; the user plug-in refreshes currency for "0" and "1" */
	public String logType;
	/** "1" for a newly created role */
	public String isNew;
}
