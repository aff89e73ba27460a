/*
 * Builds the call that turns a guest account into a named one. It posts the new username, password
 * and email with the guest's user_id and login_token to guest_upgrade, and GuestUpgradeCallback
 * reports back through the abstract methods.
 */
package app.api.request;

import com.garnetix.utils.GarnetixString;

public abstract class GuestUpgradeRequest extends SdkRequest{

	
	public GuestUpgradeRequest(String username, String password,String email,String loginToken,String userId){
		this.setRequestAddress(NetworkUtil.getBaseUrl("user")
				+ "/api/usercenter/guest_upgrade");
		this.addParam("username",username);
		this.addParam("password", password);
		this.addParam("email", email);
		this.addParam("user_id", userId);
		this.addParam("login_token", loginToken);
		this.loadingString = GarnetixString.network_loading_login;
		// The callback keeps the username and password given here, so success can hand them back.
		this.setResponse(new GuestUpgradeCallback(GuestUpgradeRequest.this,username,password));
	}
	
	public abstract void onUpgradeSuccess(String username,String password,
			String userId, String displayName,
			String loginToken, String userType ,
			String extraData);


	public abstract void onUpgradeFailed(int code, String msg);

	
}
