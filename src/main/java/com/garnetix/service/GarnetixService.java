package com.garnetix.service;

import app.sdk.util.Logger;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The SDK's background service, started by GarnetixController.init when ServerSettings.enabled
 * is set. It offers no binding and does no work of its own.
 */
public class GarnetixService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug("GarnetixService", "GarnetixService started.");
		return START_NOT_STICKY;
	}
}
