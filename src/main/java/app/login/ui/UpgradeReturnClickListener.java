/*
 * Click handler for the upgrade reminder's return button: it runs that stage's onConfirm, which
 * switches back to the parent stage.
 */
package app.login.ui;

import android.view.View;

public class UpgradeReturnClickListener implements View.OnClickListener {

	public final UpgradeRemindingFragment stage;

	public UpgradeReturnClickListener(UpgradeRemindingFragment stage) {
		this.stage = stage;
	}

	@Override
	public void onClick(View v) {
		stage.onConfirm();
	}

}
