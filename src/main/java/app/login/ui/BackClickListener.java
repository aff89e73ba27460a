/*
 * A click on the attached view calls the fragment's onConfirm, so the fragment decides what going
 * back means.
 */
package app.login.ui;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
	public final SwitchRemindingFragment fragment;

	public BackClickListener(SwitchRemindingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.onConfirm();
	}
}
