/*
 * Ties the api-layer login request to a LoginFragment. On failure, the error message is shown on
 * that screen. On success, the controller's account state is updated, the account save is queued,
 * and the login flow is closed.
 */
package app.login.ui;

import app.controller.GarnetixController;

public class LoginRequest extends app.api.request.LoginRequest {
	public final LoginFragment loginFragment;

	public LoginRequest(LoginFragment fragment, String username, String password) {
		super(username, password);
		this.loginFragment = fragment;
	}

	// 登录失败时 显示错误提示
	@Override
	public void onLoginFailed(int code, String errorMessage) {
		this.loginFragment.showError(errorMessage);
	}

	@Override
	public void onLoginSuccess(String username, String password, String userId, String displayName, String loginToken, String userType, String extraInfo) {
		GarnetixController.getInstance().bindAccount(username, password, userId, displayName, loginToken, userType, extraInfo);
		GarnetixController.getInstance().setAccountExtra("GARNETIX_LOGIN");
		GarnetixController.getInstance().setAccountInfo(userId, loginToken);
		GarnetixController.getInstance().setAccountFlag(Boolean.valueOf(false));
		// The save runs in LoginRecordTask through postOnMain rather than inline here.
		GarnetixController.getInstance().postOnMain(new LoginRecordTask(this, username, password, userId, displayName, loginToken, userType));
		this.loginFragment.finishLogin(false);
	}
}
