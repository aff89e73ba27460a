/*
 * Builds the account login call to the user service. It sends the username, the password passed
 * through PasswordEncryptor and the stored share token, and LoginResponse turns the answer into
 * one of the two abstract callbacks.
 */
package app.api.request;

import app.controller.GarnetixController;
import app.api.util.PasswordEncryptor;

import com.garnetix.utils.GarnetixString;

public abstract class LoginRequest extends SdkRequest {

	public LoginRequest(String username, String password){
		this.setRequestAddress(NetworkUtil.getBaseUrl("user") + "/api/usercenter/login");
		this.addParam("username", username);
		this.addParam("password", PasswordEncryptor.encrypt(password));
		this.addParam("share_token",getShareToken());
		if(GarnetixController.getInstance().getAccountManager()
					.isGuest()){
				this.enableProgressDialog(false);
			}
		
		String nickname = GarnetixController.getInstance().getAccountManager()
                   .getNickname();
		// Unlike the guest login, an empty nickname passes this check too. The dialog is enabled
		// with login text unless the nickname is exactly "gamesdk_guest", and this overrides the
		// guest check above.
		if(!"gamesdk_guest".equals(nickname)){
			this.enableProgressDialog(true);
			this.loadingString = GarnetixString.network_loading_login;
		}
		// LoginResponse receives the raw password, not the encrypted one, and passes it on to
		// onLoginSuccess.
		this.setResponse(new LoginResponse(LoginRequest.this, username,
				password));
	}

	public abstract void onLoginSuccess(String username, String password, String uid, String nickname,
			String authToken, String userType, String extraInfo);

	public abstract void onLoginFailed(int code, String msg);

}
