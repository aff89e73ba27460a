/*
 * Turns the token-login reply into account details for its request, storing the reply's binding
 * list in the controller on the way. user_type is optional and empty when absent. tp_name and
 * tp_uid are kept only when extra_data is an object holding values InputValidator accepts.
 */
package app.api.request;

import app.controller.GarnetixController;

import com.garnetix.network.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.util.InputValidator;
import app.sdk.util.Logger;

public class TokenLoginCallback implements Response {
    public final TokenLoginRequest request;

    public TokenLoginCallback(TokenLoginRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int code = result.getCode();
        JSONObject data = result.getData();
        if (code == 0) {
            try {
                // user_id, display_name, login_token and extra_data are required. If any is
                // missing, the login fails with code 6, as for an unreadable answer.
                String userId = data.getString("user_id");
                String displayName = data.getString("display_name");
                String loginToken = data.getString("login_token");
                String userType = data.optString("user_type");
                JSONArray bindingArray = data.optJSONArray("binding_arr");
                // The binding list is stored before extra_data is checked, so a reply that then
                // fails with code 6 has already been passed to setBindingArray. The value passed
                // is null when binding_arr is missing.
                GarnetixController.getInstance().setBindingArray(bindingArray);
                JSONObject extraData = data.optJSONObject("extra_data");
                String tpName = null;
                String tpUid = null;
                if (extraData != null) {
                    tpName = extraData.optString("tp_name", null);
                    tpUid = extraData.optString("tp_uid", null);
                    if (!InputValidator.isValid(tpName)) {
                        tpName = null;
                    }
                    if (!InputValidator.isValid(tpUid)) {
                        tpUid = null;
                    }
                }
                // getString turns an extra_data object into its JSON text, so the whole object is
                // passed on as a string.
                String extra = data.getString("extra_data");
                request.onLoginSuccess(userId, displayName, loginToken, tpName, tpUid, userType, extra);
            } catch (JSONException e) {
                Logger.logException(e);
                request.onLoginFailed(6, NetworkUtil.getErrorMessage(6));
            }
        } else {
            request.onLoginFailed(code, NetworkUtil.getErrorMessage(code));
        }
    }
}
