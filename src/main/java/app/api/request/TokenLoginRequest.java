/*
 * Logs in again with a saved user id and login token, also sending the pending share token.
 * TokenLoginCallback reports the outcome to subclasses.
 */
package app.api.request;

import app.controller.GarnetixController;

import com.garnetix.utils.GarnetixString;

public abstract class TokenLoginRequest extends SdkRequest {

    public TokenLoginRequest(String userId, String loginToken) {
        String urlAddress = NetworkUtil.getBaseUrl("user") + "/api/usercenter/login_with_token";
        setRequestAddress(urlAddress);
        addParam("user_id", userId);
        addParam("login_token", loginToken);
        addParam("share_token", getShareToken());
        // The later check overrides this one: a non-guest account shows the login dialog even
        // during auto-login. Only a guest on auto-login is sure to run without it.
        if (GarnetixController.getInstance().getAccountManager().isAutoLogin()) {
            enableProgressDialog(false);
        }
        if (!"garnetix_guest".equals(GarnetixController.getInstance().getAccountManager().getAccountType())) {
            enableProgressDialog(true);
            loadingString = GarnetixString.network_loading_login;
        }
        setResponse(new TokenLoginCallback(this));
    }

    public abstract void onLoginSuccess(String userId, String displayName, String loginToken, String tpName, String tpUserId, String userType, String extraData);

    public abstract void onLoginFailed(int errorCode, String message);

}
