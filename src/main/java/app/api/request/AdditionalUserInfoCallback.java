/*
 * Routes the reply to the additional-user-info call back to its request. Code 0 passes the data as
 * JSON text. Any other code goes to the failure callback with NetworkUtil's message for that code.
 */
package app.api.request;

import com.garnetix.network.Response;

import org.json.JSONObject;

public class AdditionalUserInfoCallback implements Response {
    public final AdditionalUserInfoRequest request;

    public AdditionalUserInfoCallback(AdditionalUserInfoRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int code = result.getCode();
        JSONObject data = result.getData();
        if (code == 0) {
            request.onAdditionalInfoSuccess(data.toString());
        } else {
            request.onAdditionalInfoFailed(code, NetworkUtil.getErrorMessage(code));
        }
    }
}
