/*
 * Copies the checkbox's checked state into the form through GuestUpgradeFragment.setAgreed: true
 * when checked, false when unchecked.
 */
package app.login.ui;

import android.widget.CompoundButton;

public class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final GuestUpgradeFragment form;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			GuestUpgradeFragment.setAgreed(form, true);
		}else{
			GuestUpgradeFragment.setAgreed(form, false);
		}
	}

	public AgreementCheckListener(GuestUpgradeFragment form) {
		this.form = form;
	}
}
