/*
 * Click handler that submits the bind-email form of the stage it was built with, through
 * BindEmailFragment.submitBind.
 */
package app.login.ui;

import android.view.View;

public class BindEmailSureClickListener implements View.OnClickListener {

	public final BindEmailFragment stage;

	public BindEmailSureClickListener(BindEmailFragment stage)
	{
		this.stage = stage;
	}

	@Override
	public void onClick(View view) {
		BindEmailFragment.submitBind(this.stage);
	}

}
