package app.api.request;

import android.content.Context;

import com.garnetix.engine.GarnetixRunConfig;

import java.util.Map;

/**
 * Shared state. InstallReferrerThread replaces params and referrer and sets the request's params
 * and response.
 */
public class InstallReferrerPingback extends BaseParamsProvider{

	public String referrer;
	public RequestTask request;
	public Map<String, String> params;
	public String pingbackAddress;
	public GarnetixRunConfig runConfig;

	public InstallReferrerPingback(Map<String, String> referrMap, Context context) {
		this.pingbackAddress = NetworkUtil.getBaseUrl("") + "/api/pingback/install_referrer";
		this.request = new RequestTask();
		this.request.setRequestAddress(this.pingbackAddress);
		this.params = referrMap;
		this.runConfig = GarnetixRunConfig.initFromXML(context);
	}

	/**
	 * The constructor sends nothing. The network work happens only on the new thread.
	 */
	public void start() {
		new InstallReferrerThread(this).start();
	}

}
