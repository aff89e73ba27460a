/*
 * Handles the submit tap of the guest upgrade form. When the agreement is ticked, it reads the
 * session token and user id from the account store, checks password, email and username in that
 * order, and starts a GuestUpgradeCallback with them. Otherwise it shows a toast and returns the
 * form to the original login screen.
 */
package app.login.ui;

import android.view.View;

import app.login.UserStore;
import app.controller.GarnetixController;
import app.login.ui2.InputFieldHelper;

import com.garnetix.utils.GarnetixString;

public class UpgradeSubmitClickListener implements View.OnClickListener {
	public final GuestUpgradeFragment form;

	@Override
	public void onClick(View view) {
		GuestUpgradeFragment form = this.form;

		boolean agreement = GuestUpgradeFragment.isAgreed(form);
		if (agreement) {
			// The current session token and user id are sent along with the new credentials.
			UserStore userStore = GarnetixController.getInstance().getAccountManager();

			String token = userStore.getSessionToken();
			String userId = userStore.getUserId();

			InputFieldHelper passwordForm = GuestUpgradeFragment
					.getPasswordHelper(form);
			String password = passwordForm.getText().toString();

			InputFieldHelper emailForm = GuestUpgradeFragment
					.getEmailHelper(form);
			String email = emailForm.getText().toString();

			InputFieldHelper usernameForm = GuestUpgradeFragment
					.getUsernameHelper(form);
			String username = usernameForm.getText().toString();

			// Checking stops at the first field that fails: only that field's helper flashes, and
			// no request is sent.
			boolean checkPassword = form.checkPassword(password);
			if (!checkPassword) {
				passwordForm = GuestUpgradeFragment.getPasswordHelper(form);
				passwordForm.flashStatus();
				
				return;
			}
			
			boolean checkEmail = form.checkEmail(email);
			if (!checkEmail) {
				emailForm = GuestUpgradeFragment.getEmailHelper(form);
				emailForm.flashStatus();
				
				return;
			}
			
			boolean checkUsername = form.checkUserName(username);
			if (!checkUsername) {
				usernameForm = GuestUpgradeFragment.getUsernameHelper(form);
				usernameForm.flashStatus();
				
				return;
			}
			// The callback keeps this listener, which is how UpgradeSuccessRunnable later reaches
			// the form through owner.owner.form.
			new GuestUpgradeCallback(this, password, email, username,
					token, userId).connect();
		} else {
			GarnetixController controller = GarnetixController.getInstance();
			controller.showToast(GarnetixString.please_accept_agreement);
			form.returnToOriginalLogin();
		}
	}

	public UpgradeSubmitClickListener(GuestUpgradeFragment form) {
		this.form = form;
	}
}
