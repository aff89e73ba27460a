package app.login.ui;

import android.view.View;

import com.garnetix.ui.origin.OriginalLoginActivity;

public class OpenMenuClickListener implements View.OnClickListener {

	public final SwitchUserLoginFragment stage;

	public OpenMenuClickListener(SwitchUserLoginFragment stage) {
		this.stage = stage;
	}

	/**
	 * Opens the register screen. The cast requires the host to be an OriginalLoginActivity.
	 */
	@Override
	public void onClick(View view) {
		OriginalLoginActivity ori = (OriginalLoginActivity) this.stage.getActivity();
		ori.showRegisterFragment();
	}

}
