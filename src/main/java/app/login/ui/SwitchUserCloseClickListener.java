/*
 * Close button of SwitchUserLoginFragment, which attaches it only when the next stage is not a
 * ChooseLoginFragment.
 */
package app.login.ui;

import android.view.View;

public class SwitchUserCloseClickListener implements View.OnClickListener {
	public final SwitchUserLoginFragment stage;

	public SwitchUserCloseClickListener(SwitchUserLoginFragment stage) {
		this.stage = stage;
	}

	/**
	 * Finishes the login flow, passing true.
	 */
	@Override
	public void onClick(View view) {
		this.stage.finishLogin(true);
	}
}
