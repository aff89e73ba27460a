/*
 * Turns the third-party login reply into a login result for its request and stores the reply's
 * binding list in the controller. Missing fields do not fail the login: optString gives an empty
 * string, and tp_name and tp_uid stay null unless extra_data is an object holding them. The share
 * token is cleared after either outcome.
 */
package app.api.request;

import app.controller.GarnetixController;

import com.garnetix.network.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdPartyLoginCallback implements Response {
    public final ThirdPartyLoginRequest request;

    public ThirdPartyLoginCallback(ThirdPartyLoginRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int code = result.getCode();
        JSONObject data = result.getData();
        if (code == 0) {
            String userId = data.optString("user_id");
            String displayName = data.optString("display_name");
            String loginToken = data.optString("login_token");
            JSONArray bindingArray = data.optJSONArray("binding_arr");
            GarnetixController.getInstance().setBindingArray(bindingArray);
            JSONObject extraData = data.optJSONObject("extra_data");
            String tpName = null;
            String tpUid = null;
            if (extraData != null) {
                tpName = extraData.optString("tp_name", null);
                tpUid = extraData.optString("tp_uid", null);
            }
            // Read as a string, an extra_data object comes back as its JSON text, and an absent
            // one as an empty string.
            String extra = data.optString("extra_data");
            request.onLoginSuccess(userId, displayName, loginToken, tpName, tpUid, extra);
        } else {
            request.onLoginFailed(code, NetworkUtil.getErrorMessage(code));
        }
        request.setShareTokenEmpty();
    }
}
