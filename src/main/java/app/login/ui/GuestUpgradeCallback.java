/*
 * Result handler for a guest upgrade started from UpgradeSubmitClickListener: success sets the
 * account extra and posts UpgradeSuccessRunnable to the main thread with the reply's fields, and
 * failure shows the message on that listener's form.
 */
package app.login.ui;

import app.controller.GarnetixController;
import app.api.request.GuestUpgradeRequest;

public class GuestUpgradeCallback extends GuestUpgradeRequest {
	public final UpgradeSubmitClickListener owner;

	@Override
	public void onUpgradeSuccess(String platform, String platformId, String userId,
			String nickname, String token, String avatar, String account) {
		
		// Set before the post, so the extra is already in place when UpgradeSuccessRunnable runs.
		GarnetixController.getInstance().setAccountExtra("GARNETIX_LOGIN");
		GarnetixController.getInstance().postOnMain(new UpgradeSuccessRunnable(
				this, account, userId, token, platform, platformId, nickname, avatar));
	}

	@Override
	public void onUpgradeFailed(int reason, String msg) {
		owner.form.showError(msg);
	}

	public GuestUpgradeCallback(UpgradeSubmitClickListener owner, String password,
			String email, String userName, String token, String userId) {
		super(userName, password, email, token, userId);
		this.owner = owner;
	}
}
