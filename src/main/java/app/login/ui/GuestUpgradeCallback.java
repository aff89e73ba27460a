package app.login.ui;

import app.controller.GarnetixController;
import app.api.request.GuestUpgradeRequest;

public class LoginResponseHandler extends GuestUpgradeRequest {
	public final LoginSubmitClickListener owner;

	@Override
	public void onUpgradeSuccess(String platform, String platformId, String userId,
			String nickname, String token, String avatar, String account) {
		
		GarnetixController.getInstance().setAccountExtra("GARNETIX_LOGIN");
		GarnetixController.getInstance().postOnMain(new LoginSuccessRunnable(
				this, account, userId, token, platform, platformId, nickname, avatar));
	}

	@Override
	public void onUpgradeFailed(int reason, String msg) {
		owner.form.showError(msg);
	}

	public LoginResponseHandler(LoginSubmitClickListener owner, String password,
			String email, String userName, String token, String userId) {
		super(userName, password, email, token, userId);
		this.owner = owner;
	}
}
