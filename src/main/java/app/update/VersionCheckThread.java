/*
 * A background thread that runs a version check by building a VersionCheckCallback for itself and
 * calling connect. It keeps the platform and the Resources that the result handlers read.
 */
package app.update;

import android.content.res.Resources;

import com.garnetix.engine.GarnetixPlatform;

public class VersionCheckThread extends Thread
{
	public final GarnetixPlatform platform;
	public final Resources resources;

	@Override
	public void run()
	{
		(new VersionCheckCallback(this)).connect();
	}

	public VersionCheckThread(GarnetixPlatform platform, Resources resources)
	{
		this.platform = platform;
		this.resources = resources;
	}
}
