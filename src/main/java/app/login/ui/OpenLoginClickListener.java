package app.login.ui;

import android.view.View;

import com.garnetix.ui.origin.OriginalLoginActivity;

public class OpenLoginClickListener implements View.OnClickListener {

	public final LoginFragment2 stage;

	public OpenLoginClickListener(LoginFragment2 stage) {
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
