// Stand-in for the host plug-in framework's LoginCallbackDataInfo (stubs/): only the members the plug-ins read.
package com.peltetra.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game server's answer to a login: the user id, its prefix and the user type.
 */
public class LoginCallbackDataInfo {
	public String pid;
	public String pid_prefix;
	public String user_type;

	/**
	 * The fields as JSON, e.g. {"pid":"123","pid_prefix":"UserMovgaall_","user_type":"1"}.
	 */
	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("pid", pid);
			json.put("pid_prefix", pid_prefix);
			json.put("user_type", user_type);
		} catch (JSONException e) {
			// keys are fixed and non-null
		}
		return json.toString();
	}
}
