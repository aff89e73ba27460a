/*
 * Builds the payment service's create-order call from a PaymentRequest and a payment type, adding
 * the signed-in user and the session token. Amounts are sent as two-decimal strings, and the
 * private extra map is read by reflection and sent as JSON. CreateOrderCallback handles the reply,
 * and subclasses receive the order id or the failure.
 */
package app.api.request;

import app.controller.GarnetixController;

import app.sdk.util.Logger;

import com.garnetix.entity.User;
import com.garnetix.manager.PaymentManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public abstract class CreateOrderRequest extends SdkRequest {

    public PaymentManager.PaymentRequest paymentRequest;

    public String paymentType;

    public CreateOrderRequest(String paymentType, PaymentManager.PaymentRequest paymentRequest) {
        this.paymentType = paymentType;
        this.paymentRequest = paymentRequest;
        String baseUrl = NetworkUtil.getBaseUrl("pay");
        String urlAddress = baseUrl + "/api/pay/create_order";
        setRequestAddress(urlAddress);
        addParam("product_id", paymentRequest.getProductId());
        addParam("product_name", paymentRequest.getProductName());
        addParam("product_description", paymentRequest.getProductDescription());
        addParam("currency", paymentRequest.getCurrency());
        addParam("amount", formatFloat(paymentRequest.getAmount()));
        addParam("game_coin_amount", formatFloat(paymentRequest.getGameCoinAmount()));
        addParam("count", paymentRequest.getCount() + "");
        addParam("server_id", paymentRequest.getServerId());
        addParam("game_user_id", paymentRequest.getGameUserId());
        addParam("game_user_name", paymentRequest.getGameUsername());
        try {
            // The extra map is read from PaymentRequest's private field extraMap by reflection.
            // Any failure, from a missing field to a map that is not a HashMap, is logged, and the
            // order goes on without extra_data.
            Field field = PaymentManager.PaymentRequest.class.getDeclaredField("extraMap");
            field.setAccessible(true);
            HashMap<String, String> extraMap = (HashMap<String, String>) field.get(paymentRequest);
            if (extraMap != null) {
                // Each map entry becomes one key of a single JSON object, whose text is sent as
                // one parameter.
                JSONObject extraData = new JSONObject(extraMap);
                addParam("extra_data", extraData.toString());
            }
        } catch (Exception e) {
            Logger.debug("CreateOrderRequest", "Cannot get extraMap field.");
            Logger.logException(e);
        }
        if (paymentRequest.getGameExtra() != null) {
            addParam("game_extra", paymentRequest.getGameExtra());
        }
        addParam("payment_type", paymentType);
        User activeUser = GarnetixController.getInstance().getUserSession().getCurrentUser();
        // Without a signed-in user the order is created for user id -1.
        String userId = activeUser == null ? "-1" : activeUser.getUserId();
        addParam("user_id", userId);
        addParam("login_token", GarnetixController.getInstance().getUserSession().getToken());
        setResponse(new CreateOrderCallback(this));
    }

    /**
     * Locale.US keeps a dot as the decimal separator whatever the device locale is. Rounding to
     * two places turns 1.5f into 1.50 and 4.999f into 5.00.
     */
    private String formatFloat(float number) {
        return String.format(Locale.US, "%.2f", number);
    }

    public abstract void onCreateOrderSuccess(String orderId, JSONObject extra);

    public abstract void onCreateOrderFailed(int errorCode, String message);

}
