package app.sdk.util;

import android.util.Log;

/**
 * The SDK's log. Nothing is written unless debug is on; GarnetixController.init sets it from the
 * run configuration.
 */
public class Logger {

	/** Default tag for the one-argument forms. */
	public static final String TAG = "GarnetixSDK";

	/** Set by GarnetixController.init from GarnetixRunConfig.isDebug(). */
	public static boolean debug = false;

	/**
	 * Read by Facebook to turn on its own SDK logging. It is the same switch as debug, which is the
	 * one GarnetixController sets: Facebook.java should read debug, after which this one can go.
	 */
	public static boolean debugEnabled = false;

	private static boolean enabled() {
		return debug || debugEnabled;
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (enabled()) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void debug(String msg) {
		d(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void log(String msg) {
		d(TAG, msg);
	}

	public static void log(String tag, String msg) {
		d(tag, msg);
	}

	public static void print(String msg) {
		d(TAG, msg);
	}

	public static void print(String tag, String msg) {
		d(tag, msg);
	}

	public static void info(String msg) {
		info(TAG, msg);
	}

	public static void info(String tag, String msg) {
		if (enabled()) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void warn(String msg) {
		warn(TAG, msg);
	}

	public static void warn(String tag, String msg) {
		if (enabled()) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void error(String msg) {
		error(TAG, msg);
	}

	public static void error(String tag, String msg) {
		if (enabled()) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void error(Exception e) {
		logException(e);
	}

	/** Writes the exception with its stack trace. */
	public static void logException(Exception e) {
		if (enabled()) {
			Log.e(TAG, String.valueOf(e), e);
		}
	}
}
