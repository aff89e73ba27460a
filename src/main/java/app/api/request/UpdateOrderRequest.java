/*
 * Reports a payment order's final status to the payment service, with optional extra fields, the
 * SDK version, the signed-in user, the app id and the channel. The progress dialog is off.
 * UpdateOrderCallback turns the reply into either success with the order data or a failure.
 */
package app.api.request;

import app.controller.GarnetixController;

import com.garnetix.entity.User;
import com.garnetix.utils.GarnetixString;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class UpdateOrderRequest extends SdkRequest {

    /**
     * These are status values sent as text in the status parameter; SUCCESS, for example, goes as
     * 3.
     */
    public static final int FAILED = 1;

    public static final int CANCEL = 2;

    public static final int SUCCESS = 3;

    /**
     * Same as the three-argument form with no extra fields.
     */
    public UpdateOrderRequest(String orderId, int status) {
        this(orderId, status, null);
    }

    public UpdateOrderRequest(String orderId, int status, Map<String, String> extra) {
        String urlAddress = NetworkUtil.getBaseUrl("pay") + "/api/pay/update_order";
        setRequestAddress(urlAddress);
        logUtil.info("UpdateOrderRequest-----" + getRequestAddress());
        addParam("garnetix_order_id", orderId);
        // The int status goes as decimal text, so CANCEL becomes 2. The constructor does not check
        // that the value is one of the three constants.
        addParam("status", "" + status);
        if (extra != null) {
            // An extra entry can replace garnetix_order_id or status. sdk_version, user_id, app_id
            // and channel_id are added afterwards, so they win over extras that use those keys.
            Set<Map.Entry<String,String>> set = extra.entrySet();
            for (Map.Entry<String, String> entry : set) {
                addParam(entry.getKey(), entry.getValue());
            }
        }

        showProgressDialog = false;

        logUtil.info("UpdateOrderRequest---active user--" + GarnetixController.getInstance() + "---" + GarnetixController.getInstance().getUserSession() + "---" + GarnetixController.getInstance().getUserSession().getCurrentUser());
        User activeUser = GarnetixController.getInstance().getUserSession().getCurrentUser();

        addParam("sdk_version", GarnetixController.sdkVersion);
        // With no signed-in user, the order update is sent for user id -1.
        String userId = activeUser == null ? "-1" : activeUser.getUserId();
        addParam("user_id", userId);

        addParam("app_id", GarnetixController.getInstance().getAppId());

        addParam("channel_id", GarnetixController.getInstance().getChannelId());
        logUtil.info("UpdateOrderRequest----sdk_version some-" + (activeUser == null ? "-1" : activeUser.getUserId()) + "--------");
        loadingString = GarnetixString.network_loading_pay;
        setResponse(new UpdateOrderCallback(this));
    }

    public abstract void onUpdateOrderSuccess(JSONObject orderInfo);

    public abstract void onUpdateOrderFailed(int errorCode, String message);

}
