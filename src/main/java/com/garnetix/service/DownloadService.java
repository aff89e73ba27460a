/*
 * A foreground service that downloads an APK named by the "download_url" extra into the external
 * Download folder and shows progress in notification 777. onStartCommand builds the notification
 * and its RemoteViews, then starts a DownloadThread with this service and the intent. While
 * downloadFile streams bytes, updateProgress repaints the shared statusViews at most once per
 * second. At the end, the static autoInstall flag chooses between launching the package installer
 * at once or posting a tap-to-install notification. The running flag makes further starts no-ops
 * until onDestroy or a finished non-auto download clears it.
 */
package com.garnetix.service;

import app.controller.GarnetixController;
import app.download.DownloadThread;
import app.sdk.util.Logger;
import app.sdk.util.ResourceUtils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadService extends Service {

	public NotificationManager notificationManager;
	public Notification notification;
	public RemoteViews statusViews;
	/**
	 * Set when a download starts. It is cleared in onDestroy or after a finished download with
	 * autoInstall off, and while set, onStartCommand ignores new starts.
	 */
	public boolean running;
	/**
	 * Time of the last progress repaint in milliseconds. It starts at 0, so the first
	 * updateProgress call always draws.
	 */
	public long lastUpdateTime;
	
	/**
	 * Static, so the value is shared by every instance and read once the download has finished.
	 */
	public static boolean autoInstall = true;//是否需要自动安装

	public void downloadFile(String downloadUrl) throws Exception {
		int DOWNLOAD_BUFFER_SIZE = 256 * 1024;
		
		Logger.log("DownloadService", "Download URL : " + downloadUrl);
		// 保存到 SDCard 中，名字和服務器上的同名
		String baseDir = android.os.Environment.getExternalStorageDirectory() + "/Download/";
		File downFileDir = new File(baseDir);
		if (!downFileDir.exists()) {
			// mkdir creates only the last path level.
			downFileDir.mkdir();
		}
		// The file name is everything after the last slash: "a/b/game.apk?v=2" gives
		// "game.apk?v=2", query string included.
		String fileName = baseDir + downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);

		File downFile = new File(fileName);
		// A file of the same name is deleted first, so the new download replaces it.
		if (downFile.exists()) downFile.delete();

		URL url = new URL(downloadUrl);
		URLConnection conn = url.openConnection();
		
		// This is -1 when the server sends no length, and that value is then passed on as the
		// total.
		int fileLength = conn.getContentLength();
		
		InputStream is = conn.getInputStream();
		FileOutputStream stream;
		try {
			stream = new FileOutputStream(downFile);
		} catch (Exception e) {
			// Closes the open network stream before rethrowing when the output file can't be
			// created.
			is.close();
			throw e;
		}
		byte[] buffer = new byte[DOWNLOAD_BUFFER_SIZE];
		
		int count = 0 , readSize = 0;
		try {
			while ((count = is.read(buffer)) != -1) {
				stream.write(buffer, 0, count);

				readSize += count;

				updateProgress(readSize, fileLength);
			}
			// This forces a full bar, but the one-second throttle can still skip it if a repaint
			// happened just before.
			updateProgress(fileLength, fileLength);
		} catch (Exception e) {
			// A broken download is neither installed nor announced: DownloadThread stops the service.
			Logger.logException(e);
			throw e;
		} finally {
			try {
				stream.close();
			} catch (Exception ex) {}
			if (null != is) {
				try {
					is.close();
				} catch (Exception ex) {}
			}
		}

		// 下载完成通知安装
		if(autoInstall) {
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(Uri.fromFile(downFile), "application/vnd.android.package-archive");
			installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(installIntent);
			// stopSelf leads to onDestroy, which clears running and removes the foreground
			// notification.
			stopSelf();
		}else {
			Logger.info("Download Success.");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(downFile), "application/vnd.android.package-archive");
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

			Resources res = getResources();
			Context context = GarnetixController.getInstance().getContext();

			notification = new Notification(
					ResourceUtils.getDrawableId(context, "garnetix_icon_download"),
					res.getString(ResourceUtils.getStringId(context,"garnetix_checkverison_down_finish")),
					System.currentTimeMillis());
			// The finished notification reuses the same RemoteViews, so it keeps the layout and
			// the file name set in onStartCommand.
			notification.contentView = statusViews;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.contentIntent = pendingIntent;
			statusViews.setTextViewText(
					ResourceUtils.getViewId(context,"garnetix_download_progress_text"),
					res.getString(ResourceUtils.getStringId(GarnetixController.getInstance().getContext(),"garnetix_checkverison_install")));
			// A max of 1 with a progress of 1 draws a full, determinate bar.
			statusViews.setProgressBar(ResourceUtils.getViewId(context,"garnetix_download_progress"), 1, 1, false);
			running = false;
			// The ongoing notification is removed first, then id 777 is posted again as a
			// dismissible one that clears itself on tap.
			stopForeground(true);
			notificationManager.notify(777, notification);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		running = false;
		stopForeground(true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (running) {
			Logger.info("DownloadService is Running.");
			// A start while a download runs is ignored; the intent's URL is not queued.
			return super.onStartCommand(intent, flags, startId);
		}
		if (intent == null) {
			// A restart after the process died brings no download URL.
			stopSelf();
			return START_NOT_STICKY;
		}
		// running is set before the thread starts, so a quick second start sees it.
		running = true;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		String downloadUrl = intent.getStringExtra("download_url");

		Resources res = getResources();
		
		notification = new Notification(
				ResourceUtils.getDrawableId(GarnetixController.getInstance().getContext(),"garnetix_icon_download"),
				res.getString(ResourceUtils.getStringId(GarnetixController.getInstance().getContext(),"garnetix_checkverison_down_loding")),
				System.currentTimeMillis());
		statusViews = new RemoteViews(getPackageName(), ResourceUtils.getLayoutId(GarnetixController.getInstance().getContext(),"garnetix_download_statusbar"));
		statusViews.setTextViewText(
				ResourceUtils.getViewId(GarnetixController.getInstance().getContext(),"garnetix_download_text"),
				downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1));
		notification.contentView = statusViews;
		// Uses the same id 777 that updateProgress and the finish step notify with, so each
		// repaint replaces this entry.
		startForeground(777, notification);

		DownloadThread apkDownThread = new DownloadThread(this, intent);
		apkDownThread.start();
		return super.onStartCommand(intent, flags, startId);
	}

	public void updateProgress(int value, int total) {
		long nowTime = System.currentTimeMillis();
		// For example, with a repaint at 1000 ms, a call at 1500 ms returns here and a call at
		// 2000 ms draws.
		if (nowTime - lastUpdateTime < 1000) {
			return;
		}

		statusViews.setTextViewText(
				ResourceUtils.getViewId(GarnetixController.getInstance().getContext(),"garnetix_download_progress_text"),
				formatMegabytes(value) + "MB" + " / " + formatMegabytes(total) + "MB");
		// The bar's maximum is the content length and its position is the bytes read so far.
		statusViews.setProgressBar(ResourceUtils.getViewId(GarnetixController.getInstance().getContext(),"garnetix_download_progress"), total, value, false);

		notificationManager.notify(777, notification);

		lastUpdateTime = nowTime;
	}

	public String formatMegabytes(int bytes) {
		float value = bytes / 1024f / 1024f;
		// This truncates rather than rounds: 1,000,000 bytes is 0.9537 MB, times 100 is 95.37,
		// cast to 95, giving "0.95".
		return "" + ((int) (value * 100) / 100f);// 计算,保留两位小数
	}

}
