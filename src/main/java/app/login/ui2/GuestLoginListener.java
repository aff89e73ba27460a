/*
 * Finishes the login choice as a guest by calling onDone on the LoginButtonsView callback, which
 * setCallback must have supplied first.
 */
package app.login.ui2;

import android.view.View;

public class GuestLoginListener implements View.OnClickListener
{
	public final LoginButtonsView owner;

	public GuestLoginListener(final LoginButtonsView owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(final View v)
	{
		LoginButtonsView.getCallback(owner).onDone();
	}

}
