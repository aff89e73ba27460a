// Stand-in for the host plug-in framework's PluginWrapper (stubs/): only the members the plug-ins call.
package com.peltetra.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the game's context, runs plug-in work on the main thread and keeps the lifecycle callback
 * that the game's Activity forwards its calls to.
 */
public class PluginWrapper {
	private static Context sContext;
	private static Handler sMainHandler;
	private static IActivityCallback sActivityCallback;

	/**
	 * Called by the host with the game's Activity before it creates any plug-in.
	 */
	public static void init(Context context) {
		sContext = context;
	}

	public static Context getContext() {
		return sContext;
	}

	/**
	 * The plug-in id for a plug-in class name: the name itself.
	 */
	public static String getSuportPluginId(String className) {
		return className;
	}

	/**
	 * The plug-in name for a plug-in class name: the name itself.
	 */
	public static String getSuportPluginname(String className) {
		return className;
	}

	/**
	 * Runs at once when called on the main thread, otherwise posts to it.
	 */
	public static void runOnMainThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mainHandler().post(runnable);
		}
	}

	/**
	 * Always posts, so the runnable runs after the caller returns.
	 */
	public static void postOnMainThread(Runnable runnable) {
		mainHandler().post(runnable);
	}

	/**
	 * Keeps the one callback that the game's Activity forwards its lifecycle calls to; a later
	 * call replaces it.
	 */
	public static void setActivityCallback(IActivityCallback callback) {
		sActivityCallback = callback;
	}

	private static synchronized Handler mainHandler() {
		if (sMainHandler == null) {
			sMainHandler = new Handler(Looper.getMainLooper());
		}
		return sMainHandler;
	}
}
