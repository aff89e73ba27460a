/*
 * Order-creation callback for a payment. On success it hands the caller's payment request to
 * PaymentActivity and opens that screen with the new order id. On failure it reports either an
 * unavailable user token or a failed payment to the payment manager. The superclass receives
 * requestInternal, while the activity receives request.
 */
package app.login.session;

import android.content.Intent;

import com.garnetix.engine.manager.impl.GarnetixPaymentManagerImpl;
import com.garnetix.manager.PaymentManager;
import com.garnetix.ui.payment.PaymentActivity;

import org.json.JSONObject;

import app.api.request.CreateOrderRequest;

public class PaymentOrderCallback extends CreateOrderRequest {

    public final GarnetixPaymentManagerImpl paymentManager;
    public final PaymentManager.PaymentRequest request;

    public PaymentOrderCallback(GarnetixPaymentManagerImpl paymentManager, String token, PaymentManager.PaymentRequest requestInternal, PaymentManager.PaymentRequest request) {
        super(token, requestInternal);
        this.paymentManager = paymentManager;
        this.request = request;
    }

    @Override
    public void onCreateOrderFailed(int errorCode, String errorMessage) {
        // -16: the login token is invalid (nobody logged in), as GooglePaymentManagerImpl reads it.
        if (errorCode == -16) {
            paymentManager.notifyUserTokenUnavailable();
            return;
        }
        paymentManager.notifyPayFailed();
    }

    @Override
    public void onCreateOrderSuccess(String orderId, JSONObject data) {
        // The request goes into PaymentActivity's static field before startActivity, so it is in
        // place when the new activity is created.
        PaymentActivity.paymentRequest = request;

        Intent intent = new Intent(paymentManager.getActivityContext(), PaymentActivity.class);
        intent.putExtra("order_id", orderId);
        paymentManager.getActivityContext().startActivity(intent);
    }

}
