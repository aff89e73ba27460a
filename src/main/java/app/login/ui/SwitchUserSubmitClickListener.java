package app.login.ui;

import android.view.View;

public class StageClickListener implements View.OnClickListener {
	public final SwitchUserLoginFragment stage;

	public StageClickListener(SwitchUserLoginFragment stage)
	{
		this.stage = stage;
	}

	/**
	 * Submits the login form of its stage.
	 */
	@Override
	public void onClick(View view)
	{
		SwitchUserLoginFragment.triggerLogin(this.stage);
	}
}
