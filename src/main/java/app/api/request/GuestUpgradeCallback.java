/*
 * Turns the guest_upgrade answer into a call on its GuestUpgradeRequest. Code 0 with a readable
 * body reports success, and any other code reports failure with that code's message.
 */
package app.api.request;

import app.controller.GarnetixController;

import com.garnetix.network.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuestUpgradeCallback implements Response {

	public final GuestUpgradeRequest request;
	public final String username,password;

	public GuestUpgradeCallback(GuestUpgradeRequest request,String username,String password) {
		this.request = request;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onResponse(Result result) {
		int code = result.getCode();
		JSONObject data = result.getData();
		if (code == 0) {
			String uid, nickname, loginToken, extraData;
			try {
				uid = data.getString("user_id");
				nickname = data.getString("display_name");
				loginToken = data.getString("login_token");
				// All four keys are required. If one is missing, getString throws and the upgrade
				// fails with code 6, as for an unreadable answer.
				extraData = data.getString("extra_data");
				// binding_arr is optional. When it is absent, optJSONArray yields null, and null
				// is stored as the binding array.
				JSONArray bindingArray = data.optJSONArray("binding_arr");

				GarnetixController.getInstance().setBindingArray(bindingArray);
				
				// The username and password come from the request, not from the answer, and the
				// user type passed on is always "garnetix".
				this.request.onUpgradeSuccess(username, password, uid, nickname,
						loginToken, "garnetix", extraData);
			} catch (JSONException e) {
				e.printStackTrace();
				this.request.onUpgradeFailed(6, NetworkUtil.getErrorMessage(6));
			}
		} else {
			// Non-zero codes pass through unchanged, so the failure callback sees the code that
			// came back.
			this.request.onUpgradeFailed(code, NetworkUtil.getErrorMessage(code));
		}
		
	}

}
