/*
 * An init-complete callback that ignores the status and does nothing.
 */
package app.update;

import com.garnetix.engine.GarnetixPlatform;

public final class EmptyInitCallback implements GarnetixPlatform.PlatformInitCompleteCallback
{
	@Override
	public void onPlatformInitComplete(int status)
	{
	}
}
