// Stand-in for the host plug-in framework's SdkHttpListener (stubs/): only the members the plug-ins call.
package com.peltetra.Util;

/**
 * Receives the answer of a request to the game's own server: the response text, or an error.
 */
public interface SdkHttpListener {
	void onResponse(String response);

	void onError();
}
