/*
 * Builds the third-party login call from the provider name and access token, the app id, locale,
 * channel and pending share token, plus optional provider auth data as JSON. When callbackToken is
 * set, it also sends the current account's user id and login token. The reply goes through
 * ThirdPartyLoginCallback.
 */
package app.api.request;

import android.text.TextUtils;

import app.controller.GarnetixController;

import com.garnetix.utils.GarnetixString;

import java.util.Map;

import org.json.JSONObject;

public abstract class ThirdPartyLoginRequest extends SdkRequest {

    public ThirdPartyLoginRequest(String tpName, String accessToken, Map<String, String> authData, boolean callbackToken) {
        String urlAddress = NetworkUtil.getBaseUrl("user") + "/api/usercenter/logintp";
        setRequestAddress(urlAddress);
        addParam("share_token", getShareToken());
        addParam("tp_name", tpName);
        addParam("app_id", GarnetixController.getInstance().getAppId());
        addParam("lang", GarnetixController.getInstance().getLocale());
        addParam("access_token", accessToken);
        if (authData != null) {
            JSONObject json = new JSONObject(authData);
            addParam("extra_data", json.toString());
        }
        if (callbackToken) {
            String loginToken = GarnetixController.getInstance().getAccountManager().getSessionToken();
            String userId = GarnetixController.getInstance().getAccountManager().getUserId();
            // The stored values replace the session ones only when both are null or empty. If just
            // one is empty, the session pair is sent unchanged.
            if (TextUtils.isEmpty(loginToken) && TextUtils.isEmpty(userId)) {
                loginToken = GarnetixController.getInstance().getAccountManager().getStoredLoginToken();
                userId = GarnetixController.getInstance().getAccountManager().getStoredUserId();
            }
            addParam("user_id", userId);
            addParam("login_token", loginToken);
        }
        addParam("channel_id", GarnetixController.getInstance().getChannelId());
        // The two checks run in order and the second wins. A non-guest account always gets the
        // dialog with the login text, even during auto-login. A guest has it turned off only for
        // auto-login and otherwise keeps SdkRequest's default.
        if (GarnetixController.getInstance().getAccountManager().isAutoLogin()) {
            enableProgressDialog(false);
        }
        if (!"garnetix_guest".equals(GarnetixController.getInstance().getAccountManager().getAccountType())) {
            enableProgressDialog(true);
            loadingString = GarnetixString.network_loading_login;
        }
        setResponse(new ThirdPartyLoginCallback(this));
    }

    public abstract void onLoginSuccess(String userId, String displayName, String loginToken, String tpName, String tpUserId, String extraData);

    public abstract void onLoginFailed(int errorCode, String message);

}
