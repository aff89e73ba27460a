/*
 * Starts the login flow of the one third-party platform tied to this button, passing null to its
 * requestLogin on every click.
 */
package app.login.ui2;

import android.view.View;

import com.garnetix.engine.thirdplatform.ThirdPlatform;

public class ThirdPlatformLoginListener implements View.OnClickListener
{
	public final LoginButtonsView owner;
	public final ThirdPlatform platform;

	public ThirdPlatformLoginListener(final LoginButtonsView owner, final ThirdPlatform platform)
	{
		this.owner = owner;
		this.platform = platform;
	}

	@Override
	public void onClick(final View v)
	{
		platform.requestLogin(null);
	}

}
