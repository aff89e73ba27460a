/*
 * Opens the account-and-password login screen. The LoginButtonsView's context must be an
 * OriginalLoginActivity, since it is cast to one on every click.
 */
package app.login.ui2;

import android.view.View;

import com.garnetix.ui.origin.OriginalLoginActivity;

public class LoginClickListener implements View.OnClickListener
{
	public final LoginButtonsView owner;

	public LoginClickListener(final LoginButtonsView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(final View v)
	{
		((OriginalLoginActivity) LoginButtonsView.getContext(owner)).showAccountLoginFragment();
	}

}
