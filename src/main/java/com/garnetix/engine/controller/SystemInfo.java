package com.garnetix.engine.controller;

import app.sdk.util.Logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.garnetix.engine.GarnetixRunConfig;
import com.garnetix.utils.EncryptUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Device and game information sent with requests. The simple map goes with every request, the
 * total map with the pingbacks.
 */
public class SystemInfo {

	/**
	 * versionName of the game package, "" when it cannot be read.
	 */
	public String app_version = "";
	public String app_version_code = "";
	public String package_name;
	public String os_version;
	public int api_level;
	public String device_brand;
	public String device_model;
	public String device_manufacturer;
	public int screen_width;
	public int screen_height;
	public int screen_density;
	public String device_language;
	public String android_id;
	public Context context;
	/**
	 * Read on first use by getUdid; the same value is returned afterwards.
	 */
	public String udid;
	/**
	 * The Google advertising id, read by getAdid off the main thread; null until then.
	 */
	public String adid;

	public SystemInfo(GarnetixRunConfig runConfig) {
		context = runConfig.getContext().getApplicationContext() != null
				? runConfig.getContext().getApplicationContext() : runConfig.getContext();
		package_name = context.getPackageName();
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(package_name, 0);
			if (packageInfo.versionName != null) {
				app_version = packageInfo.versionName;
			}
			app_version_code = String.valueOf(packageInfo.versionCode);
		} catch (Exception e) {
			Logger.debug("SystemInfo", "Cannot get PackageInfo.");
			Logger.logException(e);
		}
		os_version = Build.VERSION.RELEASE;
		api_level = Build.VERSION.SDK_INT;
		device_brand = Build.BRAND;
		device_model = Build.MODEL;
		device_manufacturer = Build.MANUFACTURER;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screen_width = metrics.widthPixels;
		screen_height = metrics.heightPixels;
		screen_density = metrics.densityDpi;
		device_language = Locale.getDefault().toString();
		android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The md5 of the ANDROID_ID. Without one, a random id made once and kept in the
	 * "GARNETIX_SYSTEMINFO" preferences is hashed instead, so the value stays the same across
	 * starts.
	 */
	public synchronized String getUdid() {
		if (udid == null) {
			String source = android_id;
			if (source == null || source.length() == 0) {
				SharedPreferences sp = context.getSharedPreferences("GARNETIX_SYSTEMINFO", Context.MODE_PRIVATE);
				source = sp.getString("DEVICE_ID", null);
				if (source == null) {
					source = UUID.randomUUID().toString();
					sp.edit().putString("DEVICE_ID", source).commit();
				}
			}
			udid = EncryptUtil.encryptString(source);
		}
		return udid;
	}

	/**
	 * Returns the advertising id. Play services block while reading it, so it is read only off the
	 * main thread; on the main thread, or when it cannot be read, "" is returned until a later call
	 * from a background thread succeeds.
	 */
	public synchronized String getAdid() {
		if (adid == null && Looper.myLooper() != Looper.getMainLooper()) {
			try {
				AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
				if (info != null) {
					adid = info.getId();
				}
			} catch (Exception e) {
				Logger.debug("SystemInfo", "Cannot get advertising id : " + e);
			}
		}
		return adid == null ? "" : adid;
	}

	/**
	 * The platform, os and device model, sent with every request.
	 */
	public Map<String, String> getSimpleSystemInfo() {
		Map<String, String> info = new HashMap<String, String>();
		info.put("platform", "android");
		info.put("os_version", os_version);
		info.put("device_model", device_model);
		return info;
	}

	/**
	 * The simple map plus the game package, device, screen and language.
	 */
	public Map<String, String> getTotalSystemInfo() {
		Map<String, String> info = getSimpleSystemInfo();
		info.put("package_name", package_name);
		info.put("app_version", app_version);
		info.put("app_version_code", app_version_code);
		info.put("api_level", String.valueOf(api_level));
		info.put("device_brand", device_brand);
		info.put("device_manufacturer", device_manufacturer);
		info.put("screen_width", String.valueOf(screen_width));
		info.put("screen_height", String.valueOf(screen_height));
		info.put("screen_density", String.valueOf(screen_density));
		info.put("device_language", device_language);
		return info;
	}
}
