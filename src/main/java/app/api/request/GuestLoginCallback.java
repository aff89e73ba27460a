/*
 * Turns the guest-login reply into either a full set of account details or a failure for its
 * request. The account type is always reported as garnetix_guest. The request's share token is
 * cleared once the reply has been handled.
 */
package app.api.request;

import com.garnetix.network.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.util.Logger;

public class GuestLoginCallback implements Response {
    public final GuestLoginRequest request;

    public GuestLoginCallback(GuestLoginRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int code = result.getCode();
        JSONObject data = result.getData();
        if (code == 0) {
            try {
                // Every field is required; one missing key fails the guest login with code 6, as
                // for an unreadable answer.
                String userId = data.getString("user_id");
                String displayName = data.getString("display_name");
                String loginToken = data.getString("login_token");
                String username = data.getString("username");
                String password = data.getString("password");
                String extra = data.getString("extra_data");
                request.onGuestLoginSuccess(username, password, userId, displayName,
                        loginToken, "garnetix_guest", extra);
            } catch (JSONException e) {
                Logger.logException(e);
                request.onGuestLoginFailed(6, NetworkUtil.getErrorMessage(6));
            }
        } else {
            request.onGuestLoginFailed(code, NetworkUtil.getErrorMessage(code));
        }
        // Runs after either outcome callback has returned, and is skipped only if that callback
        // throws.
        request.setShareTokenEmpty();
    }
}
