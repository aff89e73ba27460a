/*
 * Receives the install-referrer pingback answer and only logs its code and data to the error log.
 */
package app.api.request;

import android.util.Log;

import com.garnetix.network.Response;

public class InstallReferrerResponse implements Response {

	public final InstallReferrerThread thread;

	public InstallReferrerResponse(InstallReferrerThread thread) {
		this.thread = thread;
	}

	@Override
	public void onResponse(Result result) {
		Log.e("Install Referrer ",result.getCode()+"--"+result.getData());
	}

}
