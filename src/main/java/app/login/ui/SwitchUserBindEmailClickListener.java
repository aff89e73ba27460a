package app.login.ui;

import android.view.View;

import com.garnetix.ui.origin.OriginalLoginActivity;

public class OpenLoginClickListener implements View.OnClickListener {

	public final SwitchUserLoginFragment stage;

	public OpenLoginClickListener(SwitchUserLoginFragment stage) {
		this.stage = stage;
	}

	/**
	 * Opens the protocol screen. The cast requires the host to be an OriginalLoginActivity.
	 */
	@Override
	public void onClick(View view) {

		OriginalLoginActivity ori = (OriginalLoginActivity) this.stage.getActivity();
		ori.showBindAccountFragment();
	}

}
