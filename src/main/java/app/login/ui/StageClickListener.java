package app.login.ui;

import android.view.View;

public class StageClickListener implements View.OnClickListener {
	public final LoginFragment2 stage;

	public StageClickListener(LoginFragment2 stage)
	{
		this.stage = stage;
	}

	/**
	 * Submits the login form of its stage.
	 */
	@Override
	public void onClick(View view)
	{
		LoginFragment2.triggerLogin(this.stage);
	}
}
