/*
 * Builds the list of enabled third-party platforms from the run config and looks them up by name.
 * Each configured name is turned into a class in this package by reflection and constructed with
 * its parameter map. The list and the name lookups are then served from platformList.
 */
package com.garnetix.engine.thirdplatform;

import app.login.Lifecycle;
import app.sdk.util.Logger;

import com.garnetix.engine.GarnetixRunConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThirdPlatformManager implements Lifecycle {

	public List<ThirdPlatform> platformList = new ArrayList<ThirdPlatform>();

	/**
	 * 返回当前启用的第三方平台
	 */
	public List<String> getEnabledThirdPlatformNames() {
		List<String> nameList = new ArrayList<String>();
		// Names come back in the order the platforms were configured.
		for (ThirdPlatform platform : platformList) {
			nameList.add(platform.getName());
		}
		return nameList;
	}

	/**
	 * 是否启用了某一个第三方平台
	 */
	public boolean isThirdPlatformEnabled(String platformName) {
		return getThirdPlatformByName(platformName) != null;
	}

	/**
	 * 根据类名称返回一个第三方平台
	 */
	public ThirdPlatform getThirdPlatformByName(String name) {
		for (ThirdPlatform platform : platformList) {
			// The first platform whose name equals the argument wins. A null argument matches
			// nothing and gives null.
			if (platform.getName() != null && platform.getName().equals(name)) {
				return platform;
			}
		}
		return null;
	}

	@Override
	public void init(GarnetixRunConfig config) {
		for (ThirdPlatformConfig platformConfig:config.getThirdPlatformList()) {
			Logger.print("third platform ", platformConfig.getName());
			this.initThirdPlatform(platformConfig);
		}
	}

	public void initThirdPlatform(ThirdPlatformConfig config) {
		Class<?> clazz;
		try {
			// The config name must equal a class's simple name in this package, and that class
			// needs a constructor that takes a single Map.
			clazz = Class.forName("com.garnetix.engine.thirdplatform." + config.getName());
			ThirdPlatform thirdPlatform = (ThirdPlatform)clazz
					.getDeclaredConstructor(Map.class)
					.newInstance(config.getParamMap());
			platformList.add(thirdPlatform);
			Logger.warn(clazz.getClass().toString());
		} catch (Exception e) {
			e.printStackTrace();
			Logger.warn(e.getLocalizedMessage());
			// Any failure, including an exception thrown by the constructor, aborts init.
			// Platforms added before the failure stay in the list.
			throw new RuntimeException("Cannot init this Platform : " + config.getName());
		}

	}

	@Override
	public void release() {

	}
	
	public interface TokenListener {
		
		void getToken(String accessToken, String gid, String token);
		
	}
}
