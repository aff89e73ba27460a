// Stand-in for the Adjust SDK's OnAttributionChangedListener (stubs/): only the members this project calls.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
	void onAttributionChanged(AdjustAttribution attribution);
}
