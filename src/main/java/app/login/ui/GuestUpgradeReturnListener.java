/*
 * Back button of GuestUpgradeFragment: in upgrade mode it ends the login flow with true, and
 * otherwise it runs the fragment's onConfirm.
 */
package app.login.ui;

import android.view.View;

public class GuestUpgradeReturnListener implements View.OnClickListener {
	public final GuestUpgradeFragment form;

	@Override
	public void onClick(View view) {
		GuestUpgradeFragment form = this.form;
		boolean upgradeMode = GuestUpgradeFragment.isUpgradeMode(form);
		if(upgradeMode){
			form.finishLogin(true);
		}else{
			form.onConfirm();
		}
	}
	
	public GuestUpgradeReturnListener(GuestUpgradeFragment form) {
		this.form = form;
	}
}
