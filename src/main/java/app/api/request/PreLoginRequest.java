/*
 * Sends a pre-login query of a given type to the user service with the progress dialog off. The
 * reply data or the failure reaches subclasses through PreLoginCallback.
 */
package app.api.request;

import android.content.Context;

import org.json.JSONObject;

public abstract class PreLoginRequest extends SdkRequest {

    public PreLoginRequest(Context context, String type, String query) {
        String urlAddress = NetworkUtil.getBaseUrl("user") + "/api/usercenter/pre_login";
        setRequestAddress(urlAddress);
        addParam("type", type);
        addParam("query_string", query);
        enableProgressDialog(false);
        setResponse(new PreLoginCallback(this));
    }

    public abstract void onPreLoginSuccess(JSONObject data);

    public abstract void onPreLoginFailed(int errorCode, String message);

}
