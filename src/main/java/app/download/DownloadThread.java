/*
 * Downloads the intent's download_url through the DownloadService off the main thread. If the
 * download throws, the service is marked as not running and stopped.
 */
package app.download;

import android.content.Intent;

import app.sdk.util.Logger;

import com.garnetix.service.DownloadService;

public class DownloadThread extends Thread {

	public final DownloadService service;
	public final Intent intent;

	public DownloadThread(DownloadService downloadService, Intent intent) {
		this.service = downloadService;
		this.intent = intent;
	}

	@Override
	public void run() {
		try {
			this.service.downloadFile(this.intent.getStringExtra("download_url"));
		} catch (Exception e) {
			Logger.d("Download throws Exception : ");
			Logger.logException(e);
			// Only the failure path resets running and stops the service here.
			this.service.running = false;
			this.service.stopSelf();
		}

	}
}
