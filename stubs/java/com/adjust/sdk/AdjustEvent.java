// Stand-in for the Adjust SDK's AdjustEvent (stubs/): only the members this project calls.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event token with its revenue and partner parameters, kept as given.
 */
public class AdjustEvent {
	public final String eventToken;
	/** Null when no revenue was set. */
	public Double revenue;
	public String currency;
	public final Map<String, String> partnerParameters = new LinkedHashMap<String, String>();

	public AdjustEvent(String eventToken) {
		this.eventToken = eventToken;
	}

	public void setRevenue(double revenue, String currency) {
		this.revenue = revenue;
		this.currency = currency;
	}

	public void addPartnerParameter(String key, String value) {
		partnerParameters.put(key, value);
	}
}
