// Stand-in for the host plug-in framework's ILoginCallback (stubs/): only the members the plug-ins call.
package com.peltetra.framework;

/**
 * Result of an asynchronous plug-in step: a code and a message.
 */
public interface ILoginCallback {
	void onSuccessed(int code, String msg);

	void onFailed(int code, String msg);
}
