/*
 * A click on the account button asks the hosting activity to show its guest upgrade fragment. The
 * fragment must be attached to an OriginalLoginActivity, or the cast throws.
 */
package app.login.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.garnetix.ui.origin.OriginalLoginActivity;

public class AccountLoginClickListener implements View.OnClickListener {
	public final ChooseUpgradeFragment fragment;

	@Override
	public void onClick(View arg0) {
		ChooseUpgradeFragment fragment = this.fragment;
		FragmentActivity activity = fragment.getActivity();
		((OriginalLoginActivity) activity).showGuestUpgradeFragment();
	}

	public AccountLoginClickListener(ChooseUpgradeFragment fragment) {
		this.fragment = fragment;
	}
}
