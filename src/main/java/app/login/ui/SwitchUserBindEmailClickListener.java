/*
 * Click handler for the switch-user stage: it casts the host to OriginalLoginActivity and opens
 * the bind-account screen there.
 */
package app.login.ui;

import android.view.View;

import com.garnetix.ui.origin.OriginalLoginActivity;

public class SwitchUserBindEmailClickListener implements View.OnClickListener {

	public final SwitchUserLoginFragment stage;

	public SwitchUserBindEmailClickListener(SwitchUserLoginFragment stage) {
		this.stage = stage;
	}

	@Override
	public void onClick(View view) {

		OriginalLoginActivity ori = (OriginalLoginActivity) this.stage.getActivity();
		ori.showBindAccountFragment();
	}

}
