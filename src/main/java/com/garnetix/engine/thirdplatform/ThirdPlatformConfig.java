package com.garnetix.engine.thirdplatform;

import java.util.Map;

/**
 * One third platform entry of the run configuration. The name is the class name in this package,
 * e.g. "Facebook", and the params are handed to its constructor.
 */
public class ThirdPlatformConfig {

	public String name;
	public Map<String, String> paramMap;

	public ThirdPlatformConfig(String name, Map<String, String> paramMap) {
		this.name = name;
		this.paramMap = paramMap;
	}

	public String getName() {
		return name;
	}

	public Map<String, String> getParamMap() {
		return paramMap;
	}
}
