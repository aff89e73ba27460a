/*
 * Turns the create-order reply into either a success with the server's order id and optional extra
 * data, or a failure with a code and NetworkUtil's message.
 */
package app.api.request;

import app.sdk.util.Logger;

import com.garnetix.network.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderCallback implements Response {
    public final CreateOrderRequest request;

    public CreateOrderCallback(CreateOrderRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        if (result.getCode() == 0) {
            JSONObject data = result.getData();
            try {
                // The order id is required, so a missing key throws and ends in the failure
                // callback. extra_data is optional and arrives as null when it is absent or not an
                // object. The failure on this path passes the result's code, which is 0 here.
                String orderId = data.getString("garnetix_order_id");
                JSONObject extra = data.optJSONObject("extra_data");
                request.onCreateOrderSuccess(orderId, extra);
            } catch (JSONException e) {
                Logger.logException(e);
                request.onCreateOrderFailed(result.getCode(), NetworkUtil.getErrorMessage(result.getCode()));
            }
        } else {
            request.onCreateOrderFailed(result.getCode(), NetworkUtil.getErrorMessage(result.getCode()));
        }
    }
}
