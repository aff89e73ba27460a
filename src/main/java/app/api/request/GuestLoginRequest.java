/*
 * Builds the guest login call to the user service's guest_login endpoint, carrying the stored
 * share token, and hands the answer to GuestLoginCallback, which reports to subclasses through the
 * two abstract methods.
 */
package app.api.request;

import android.text.TextUtils;

import app.controller.GarnetixController;

import com.garnetix.utils.GarnetixString;

public abstract class GuestLoginRequest extends SdkRequest{

	public GuestLoginRequest(){
		this.setRequestAddress(NetworkUtil.getBaseUrl("user")
				+ "/api/usercenter/guest_login");
		if (GarnetixController.getInstance().getAccountManager()
				.isGuest()) {
			this.enableProgressDialog(false);
		}

		String nickName = GarnetixController
				.getInstance().getAccountManager()
				.getNickname();
		// This runs after the guest check, so a non-empty nickname other than "gamesdk_guest"
		// turns the dialog back on with login text; an empty nickname keeps the earlier choice.
		if (!"gamesdk_guest".equals(nickName)
				&& !TextUtils.isEmpty(nickName)) {
			this.enableProgressDialog(true);
			this.loadingString = GarnetixString.network_loading_login;
		}
		this.addParam("share_token",getShareToken());
		// The callback is stored as realResponse behind the RetryResponse that SdkRequest
		// installs.
		this.setResponse(new GuestLoginCallback(GuestLoginRequest.this));
	}
	
	
	public abstract void onGuestLoginSuccess(String username, String password,
			String userId, String displayName, String loginToken, String userType,
			String extraData);


	public abstract void onGuestLoginFailed(int code, String msg);

}
