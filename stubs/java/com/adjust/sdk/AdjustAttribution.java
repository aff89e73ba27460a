// Stand-in for the Adjust SDK's AdjustAttribution (stubs/): only the members this project calls.
package com.adjust.sdk;

/**
 * Where an install came from: the tracker (link) token and the label of the click.
 */
public class AdjustAttribution {
	public String trackerToken;
	public String clickLabel;
}
