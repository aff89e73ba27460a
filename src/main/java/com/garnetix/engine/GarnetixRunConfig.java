package com.garnetix.engine;

import app.attribution.ShareAttributionData;

import android.content.Context;
import android.util.Xml;

import com.garnetix.engine.thirdplatform.ThirdPlatformConfig;
import com.garnetix.utils.NotProguard;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * The SDK settings, read from assets/garnetix_config.xml that ships with the game.
 * <br>Simple values are child elements of the root, e.g. {@code <app_id>10001</app_id>}.
 * Extra attributes are {@code <attribute name="" value=""/>} entries in {@code <extra_attributes>},
 * third platforms are {@code <platform name="">} entries in {@code <third_platforms>} and trackers
 * are {@code <tracker name="">} entries in {@code <trackers>}; both carry
 * {@code <param name="" value=""/>} children.
 */
public class GarnetixRunConfig implements NotProguard {

	/**
	 * Name of the settings file in the assets folder.
	 */
	public static final String CONFIG_FILE = "garnetix_config.xml";

	public Context context;
	public String sdk_version;
	public boolean debug;
	public String appId;
	public String appKey;
	public String channelId;
	/**
	 * Null when the file names no locale; the device language is used then.
	 */
	public Locale locale;
	/**
	 * 0 follows the device, 1 portrait, 2 landscape.
	 */
	public int screenOrientation;
	public boolean switchuser;
	public boolean register;
	public boolean checkVersion;
	public Map<String, String> extraAttributeMap = new HashMap<String, String>();
	/**
	 * Kept in file order; platforms are created in this order.
	 */
	public List<ThirdPlatformConfig> thirdPlatformList = new ArrayList<ThirdPlatformConfig>();
	/**
	 * Kept in file order. The share token of each entry is the tracker name, e.g. "Adjust".
	 */
	public List<ShareAttributionData> trackerList = new ArrayList<ShareAttributionData>();

	public GarnetixRunConfig(Context context) {
		this.context = context;
	}

	/**
	 * Reads the settings file from the context's assets. The context is kept as given, so an
	 * Activity stays an Activity. A missing or malformed file throws.
	 */
	public static GarnetixRunConfig initFromXML(Context context) {
		GarnetixRunConfig config = new GarnetixRunConfig(context);
		InputStream in = null;
		try {
			in = context.getAssets().open(CONFIG_FILE);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			config.parse(parser);
		} catch (Exception e) {
			throw new RuntimeException("Cannot read assets/" + CONFIG_FILE + " : " + e.getMessage(), e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return config;
	}

	/**
	 * Unknown elements are skipped, so the file may carry comments or entries of later versions.
	 */
	public void parse(XmlPullParser parser) throws Exception {
		// The param map of the platform or tracker being read; params outside one are ignored.
		Map<String, String> params = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String tag = parser.getName();
				if ("platform".equals(tag)) {
					params = new LinkedHashMap<String, String>();
					thirdPlatformList.add(new ThirdPlatformConfig(parser.getAttributeValue(null, "name"), params));
				} else if ("tracker".equals(tag)) {
					params = new LinkedHashMap<String, String>();
					trackerList.add(new ShareAttributionData(parser.getAttributeValue(null, "name"), params));
				} else if ("param".equals(tag)) {
					if (params != null) {
						params.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
					}
				} else if ("attribute".equals(tag)) {
					extraAttributeMap.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
				} else if ("sdk_version".equals(tag)) {
					sdk_version = parser.nextText().trim();
				} else if ("debug".equals(tag)) {
					debug = Boolean.parseBoolean(parser.nextText().trim());
				} else if ("app_id".equals(tag)) {
					appId = parser.nextText().trim();
				} else if ("app_key".equals(tag)) {
					appKey = parser.nextText().trim();
				} else if ("channel_id".equals(tag)) {
					channelId = parser.nextText().trim();
				} else if ("locale".equals(tag)) {
					locale = toLocale(parser.nextText().trim());
				} else if ("screen_orientation".equals(tag)) {
					screenOrientation = Integer.parseInt(parser.nextText().trim());
				} else if ("switch_user".equals(tag)) {
					switchuser = Boolean.parseBoolean(parser.nextText().trim());
				} else if ("register".equals(tag)) {
					register = Boolean.parseBoolean(parser.nextText().trim());
				} else if ("check_version".equals(tag)) {
					checkVersion = Boolean.parseBoolean(parser.nextText().trim());
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				String tag = parser.getName();
				if ("platform".equals(tag) || "tracker".equals(tag)) {
					params = null;
				}
			}
			eventType = parser.next();
		}
	}

	/**
	 * "en" gives the language only, "zh_CN" or "zh-CN" language and country. Empty gives null.
	 */
	public static Locale toLocale(String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		String[] parts = text.split("[_-]");
		if (parts.length > 1) {
			return new Locale(parts[0], parts[1]);
		}
		return new Locale(parts[0]);
	}

	public Context getContext() {
		return context;
	}

	public String getSdk_version() {
		return sdk_version;
	}

	public boolean isDebug() {
		return debug;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getChannelId() {
		return channelId;
	}

	public Locale getLocale() {
		return locale;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	public boolean isSwitchuser() {
		return switchuser;
	}

	public boolean isRegister() {
		return register;
	}

	/**
	 * True when init should ask the server for a newer game version before completing.
	 */
	public boolean enableCheckVersion() {
		return checkVersion;
	}

	public Map<String, String> getExtraAttributeMap() {
		return extraAttributeMap;
	}

	/**
	 * Returns null for an absent key.
	 */
	public String getExtraAttribute(String key) {
		return extraAttributeMap.get(key);
	}

	public List<ThirdPlatformConfig> getThirdPlatformList() {
		return thirdPlatformList;
	}

	public List<ShareAttributionData> getTrackerList() {
		return trackerList;
	}
}
