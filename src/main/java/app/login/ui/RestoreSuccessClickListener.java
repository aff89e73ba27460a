/*
 * Forwards a click to the success fragment's onConfirm, which ends the flow without posting login
 * events.
 */
package app.login.ui;

import android.view.View;

public class RestoreSuccessClickListener implements View.OnClickListener {
	public final RestorePasswordSuccessFragment fragment;

	public RestoreSuccessClickListener(RestorePasswordSuccessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onConfirm();
	}
}
