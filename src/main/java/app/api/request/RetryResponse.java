/*
 * Sits between the network layer and a SdkRequest's real response. A first attempt to the gamesdk
 * host that returns a retryable code triggers one more connect, and every other result goes to
 * realResponse.
 */
package app.api.request;

import android.util.Log;

import com.garnetix.network.Response;

public class RetryResponse implements Response {

	public final SdkRequest request;

	public RetryResponse(SdkRequest request) {
		this.request = request;
	}

	@Override
	public void onResponse(Result result) {
		this.request.logUtil.writeLog("GarnetixRequest-----response---"+this.request.needRetry(result)+"--"+this.request.firstConnect);
		if (this.request.needRetry(result) && this.request.firstConnect) {
			// Clearing firstConnect before reconnecting limits retries to one. It also makes
			// onConnectStart skip re-encrypting, because the params already hold the encrypted
			// field.
			this.request.firstConnect = false;
			this.request.setRequestAddress(this.request.fixHostAddress(this.request.requestAddress));
			this.request.connect();
			this.request.logUtil.writeLog("GarnetixRequest-----response---retry");
		} else {
			Log.e("","realResponse = " + this.request.realResponse);
			this.request.logUtil.writeLog("GarnetixRequest-----response--else---"+this.request.realResponse);
			this.request.realResponse.onResponse(result);
		}

	}

}
