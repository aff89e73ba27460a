/*
 * Holds what one install-referrer pingback needs: the referrer params, a RequestTask aimed at the
 * pingback endpoint, and a run config read from XML. Calling start hands all of it to a background
 * InstallReferrerThread, which completes and sends the request.
 */
package app.api.request;

import android.content.Context;

import com.garnetix.engine.GarnetixRunConfig;

import java.util.Map;

/**
 * Shared state. InstallReferrerThread replaces params and encryptedData and sets the request's params
 * and response.
 */
public class InstallReferrerPingback extends BaseParamsProvider{

	public String encryptedData;
	public RequestTask request;
	public Map<String, String> params;
	public String pingbackAddress;
	public GarnetixRunConfig runConfig;

	public InstallReferrerPingback(Map<String, String> referrerParams, Context context) {
		this.pingbackAddress = NetworkUtil.getBaseUrl("") + "/api/pingback/install_referrer";
		this.request = new RequestTask();
		this.request.setRequestAddress(this.pingbackAddress);
		this.params = referrerParams;
		this.runConfig = GarnetixRunConfig.initFromXML(context);
	}

	public void start() {
		new InstallReferrerThread(this).start();
	}

}
