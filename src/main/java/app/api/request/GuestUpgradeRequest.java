package app.api.request;

import com.garnetix.utils.GarnetixString;

/**
 * Upgrades a guest account. The password is added exactly as passed; this constructor does not
 * encrypt it.
 */
public abstract class GuestUpgradeRequest extends SdkRequest{

	
	public GuestUpgradeRequest(String username, String password,String auth_email,String auth_token,String uid){
		this.setRequestAddress(NetworkUtil.getBaseUrl("user")
				+ "/api/usercenter/guest_upgrade");
		this.addParam("username",username);
		this.addParam("password", password);
		this.addParam("email", auth_email);
		this.addParam("user_id", uid);
		this.addParam("login_token", auth_token);
		this.loadingString = GarnetixString.network_loading_login;
		// The username and password are kept so they can be passed on to onUpgradeSuccess.
		this.setResponse(new GuestLoginResponse(GuestUpgradeRequest.this,username,password));
	}
	
	public abstract void onUpgradeSuccess(String username,String password,
			String authToken, String expires,
			String uid, String nickname ,
			String extraInfo);


	public abstract void onUpgradeFailed(int code, String msg);

	
}
