/*
 * Click handler for the switch-user stage: it casts the host to OriginalLoginActivity and opens
 * the register screen there.
 */
package app.login.ui;

import android.view.View;

import com.garnetix.ui.origin.OriginalLoginActivity;

public class SwitchUserRegisterClickListener implements View.OnClickListener {

	public final SwitchUserLoginFragment stage;

	public SwitchUserRegisterClickListener(SwitchUserLoginFragment stage) {
		this.stage = stage;
	}

	@Override
	public void onClick(View view) {
		OriginalLoginActivity ori = (OriginalLoginActivity) this.stage.getActivity();
		ori.showRegisterFragment();
	}

}
