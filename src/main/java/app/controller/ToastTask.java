/*
 * Shows a long-duration toast with the given message, using the context held by a
 * GarnetixRunConfig; each run builds and shows a new Toast.
 */
package app.controller;

import android.widget.Toast;

import com.garnetix.engine.GarnetixRunConfig;

public final class ToastTask implements Runnable
{
	public final GarnetixRunConfig config;
	public final String message;

	@Override
	public void run()
	{
		// This must run on a Looper thread, normally main.
		Toast.makeText(this.config.getContext(), this.message, Toast.LENGTH_LONG).show();
	}

	public ToastTask(GarnetixRunConfig config, String message)
	{
		this.config = config;
		this.message = message;
	}
}
