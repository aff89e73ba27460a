/*
 * A background thread that reports init completion with status 0 to the platform's callback, and
 * skips the call when no callback is set.
 */
package app.update;

import com.garnetix.engine.GarnetixPlatform;

public class InitCompleteThread extends Thread
{
	public final GarnetixPlatform platform;

	@Override
	public void run()
	{
		if (this.platform.callback != null)
		{
			this.platform.callback.onPlatformInitComplete(0);
		}
	}

	public InitCompleteThread(GarnetixPlatform platform)
	{
		this.platform = platform;
	}
}
