/*
 * Handles the login answer for a LoginRequest. Code 0 with a readable body calls onLoginSuccess
 * and other outcomes call onLoginFailed, and after either callback the stored share token is
 * cleared.
 */
package app.api.request;

import app.controller.GarnetixController;
import app.sdk.util.Logger;

import com.garnetix.network.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse implements Response {

	public final LoginRequest loginRequest;
	public final String username,password;
    
	public LoginResponse(LoginRequest loginRequest,String username,String password) {
		this.loginRequest = loginRequest;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onResponse(Result result) {
		int code = result.getCode();
		JSONObject data = result.getData();
		if (code == 0) {
			String uid, nickname, userType, loginToken, extraInfo;
			try {
				// Only user_id and extra_data are required. display_name, login_token and
				// user_type fall back to an empty string when missing.
				uid = data.getString("user_id");
				nickname = data.optString("display_name");
				loginToken = data.optString("login_token");
				userType = data.optString("user_type");
				JSONArray bindingArray = data.optJSONArray("binding_arr");
				// extra_data is read before the binding array is stored, so if that key is missing
				// the earlier binding array stays in place.
				extraInfo = data.getString("extra_data");

				GarnetixController.getInstance().setBindingArray(bindingArray);

				Logger.d("LoginRequest userType = " + userType);

				this.loginRequest.onLoginSuccess(username, password, uid, nickname,
						loginToken, userType, extraInfo);
			} catch (JSONException e) {
				// A parse error fails the login with code 6, as for an unreadable answer, and the
				// share token is still cleared below.
				Logger.logException(e);
				this.loginRequest.onLoginFailed(6, NetworkUtil.getErrorMessage(6));
			}
		} else {
			// Non-zero codes go straight to the failure callback with their message.
			this.loginRequest.onLoginFailed(code, NetworkUtil.getErrorMessage(code));
		}
		
		this.loginRequest.setShareTokenEmpty();
	}

}
