package com.garnetix.engine.thirdplatform;

import app.attribution.ShareAttributionData;

import java.util.Map;

/**
 * One third platform entry of the run configuration, held like a tracker entry. The name is the
 * class name in this package, e.g. "Facebook", and the params are handed to its constructor.
 */
public class ThirdPlatformConfig extends ShareAttributionData {

	public ThirdPlatformConfig(String name, Map<String, String> paramMap) {
		super(name, paramMap);
	}

	public String getName() {
		return getShareToken();
	}

	public Map<String, String> getParamMap() {
		return getParams();
	}
}
