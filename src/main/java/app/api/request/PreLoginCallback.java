/*
 * Hands the pre-login reply to its request. Code 0 passes the data object as it is; any other code
 * calls the failure method with NetworkUtil's message.
 */
package app.api.request;

import com.garnetix.network.Response;

import org.json.JSONObject;

public class PreLoginCallback implements Response {
    public final PreLoginRequest request;

    public PreLoginCallback(PreLoginRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int code = result.getCode();
        JSONObject data = result.getData();
        if (code == 0) {
            request.onPreLoginSuccess(data);
        } else {
            request.onPreLoginFailed(code, NetworkUtil.getErrorMessage(code));
        }
    }
}
