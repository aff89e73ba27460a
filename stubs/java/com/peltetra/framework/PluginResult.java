// Stand-in for the host plug-in framework (stubs/): one result a plug-in reported through a *Wrapper.
package com.peltetra.framework;

/**
 * One reported result: the plug-in it is reported for, its code and its message.
 */
public class PluginResult {
	public final Object plugin;
	public final int code;
	public final String msg;

	public PluginResult(Object plugin, int code, String msg) {
		this.plugin = plugin;
		this.code = code;
		this.msg = msg;
	}

	@Override
	public String toString() {
		return code + " " + msg;
	}
}
