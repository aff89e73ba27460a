/*
 * Click handler that runs the bind-email stage's onConfirm, so back follows that stage's confirm
 * routing.
 */
package app.login.ui;

import android.view.View;

public class StageBackClickListener implements View.OnClickListener {

	public final BindEmailFragment stage;

	public StageBackClickListener(BindEmailFragment stage) {
		this.stage = stage;
	}

	@Override
	public void onClick(View view) {
		this.stage.onConfirm();
	}

}
