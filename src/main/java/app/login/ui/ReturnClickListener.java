/*
 * Click handler for the switch-user stage: it casts the host to OriginalLoginActivity and shows
 * the choose-login screen there.
 */
package app.login.ui;

import android.view.View;

import com.garnetix.ui.origin.OriginalLoginActivity;

public class ReturnClickListener implements View.OnClickListener {
	public final SwitchUserLoginFragment stage;

	public ReturnClickListener(SwitchUserLoginFragment stage)
	{
		this.stage = stage;
	}

	@Override
	public void onClick(View view)
	{
		OriginalLoginActivity loginView = (OriginalLoginActivity)this.stage.getActivity();

		loginView.showChooseLoginFragment();
	}
}
