/*
 * Finishes a guest upgrade with the values captured at construction. It reports the account name
 * to the form, sets the controller's user id and token, and clears its account flag. It then swaps
 * the stored guest entry for the upgraded account, logs in through loginWithBinding and closes the
 * form.
 */
package app.login.ui;

import app.controller.GarnetixController;

public class UpgradeSuccessRunnable implements Runnable {
	public final GuestUpgradeCallback owner;
	public final String loginName;
	public final String userId;
	public final String token;
	public final String platform;
	public final String platformId;
	public final String nickname;
	public final String avatar;

	@Override
	public void run() {
		// The upgrade event carries the upgraded user, so loginWithBinding posts it below.
		GuestUpgradeCallback owner = this.owner;
		UpgradeSubmitClickListener submitClickListener = owner.owner;

		GuestUpgradeFragment loginForm = submitClickListener.form;

		String account = loginName;

		GuestUpgradeFragment.handleUpgradeResult(loginForm, account);

		String userId = this.userId;
		String token = this.token;

		GarnetixController.getInstance().setAccountInfo(userId, token);

		GarnetixController accountController = GarnetixController.getInstance();
		accountController.setAccountFlag(Boolean.valueOf(false));
		long nowTime = System.currentTimeMillis();

		GuestUpgradeFragment owner2 = owner.owner.form;

		// Guest entries are removed before the upgraded account is saved, with nowTime as its time
		// and 1 as the last argument.
		GuestUpgradeFragment.getDatabase(owner2).remove("garnetix_guest");

		GuestUpgradeFragment owner3 = owner.owner.form;
		
		GuestUpgradeFragment.getDatabase(owner3).save(platform, platformId, userId, nickname, token, avatar,
				nowTime, 1);
		GarnetixController controller = GarnetixController.getInstance();
		controller.loginWithBinding(platform, platformId, userId, nickname,
				token, avatar, loginName);
		// The form is closed last, once the controller and the stored records already hold the new
		// account.
		owner.owner.form.finishLogin(false);
	}

	public UpgradeSuccessRunnable(GuestUpgradeCallback owner, String account, String userId,
			String token, String platform, String platformId, String nickname, 
			String avatar) {
		this.owner = owner;
		this.loginName = account;
		this.userId = userId;
		this.token = token;
		this.platform = platform;
		this.platformId = platformId;
		this.nickname = nickname;
		this.avatar = avatar;
	}
}
