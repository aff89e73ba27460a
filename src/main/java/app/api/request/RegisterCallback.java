/*
 * Completes a registration. On code 0 it reads the new user id from the reply and reports it with
 * the username and password kept from the request. A missing user id becomes failure code 6, and
 * other codes fail with NetworkUtil's message.
 */
package app.api.request;

import com.garnetix.network.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.util.Logger;

public class RegisterCallback implements Response {

    public final RegisterRequest request;

    public final String username;

    public final String password;

    /**
     * Username and password are stored here because success reads only user_id from the reply.
     */
    public RegisterCallback(RegisterRequest request, String username, String password) {
        this.request = request;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onResponse(Result result) {
        int code = result.getCode();
        JSONObject data = result.getData();
        if (code == 0) {
            try {
                String userId = data.getString("user_id");
                // The display name is the submitted username.
                request.onRegisterSuccess(username, password, userId, username);
            } catch (JSONException e) {
                Logger.logException(e);
                request.onRegisterFailed(6, NetworkUtil.getErrorMessage(6));
            }
        } else {
            request.onRegisterFailed(code, NetworkUtil.getErrorMessage(code));
        }
    }
}
