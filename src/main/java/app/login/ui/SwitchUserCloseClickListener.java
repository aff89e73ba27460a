package app.login.ui;

import android.view.View;

public class LoginStageClickListener implements View.OnClickListener {
	public final SwitchUserLoginFragment stage;

	public LoginStageClickListener(SwitchUserLoginFragment stage) {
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
