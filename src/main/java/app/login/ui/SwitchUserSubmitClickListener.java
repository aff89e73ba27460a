/*
 * Click handler that passes the submit tap to SwitchUserLoginFragment.triggerLogin for the
 * fragment given at construction, keeping no other state.
 */
package app.login.ui;

import android.view.View;

public class SwitchUserSubmitClickListener implements View.OnClickListener {
	public final SwitchUserLoginFragment stage;

	public SwitchUserSubmitClickListener(SwitchUserLoginFragment stage)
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
