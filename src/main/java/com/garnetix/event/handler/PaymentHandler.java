package com.garnetix.event.handler;

import com.garnetix.event.Handle;
import com.garnetix.event.PaymentEvent;

/**
 * Receives the result of one payment: SUCCESS calls onPaymentSuccess with the event (order and
 * product id), USER_CANCEL onUserCancel, USER_TOKEN_UNAVAILABLE onUserTokenUnavailable,
 * SERVER_ERROR onServerError, and FAILED or any other code onPaymentFailed.
 */
public abstract class PaymentHandler implements OnceEventHandler {

    @Handle(PaymentEvent.class)
    private void onPayment(PaymentEvent event) {
        switch (event.getResult()) {
            case PaymentEvent.SUCCESS:
                onPaymentSuccess(event);
                break;
            case PaymentEvent.USER_CANCEL:
                onUserCancel();
                break;
            case PaymentEvent.USER_TOKEN_UNAVAILABLE:
                onUserTokenUnavailable();
                break;
            case PaymentEvent.SERVER_ERROR:
                onServerError();
                break;
            default:
                onPaymentFailed();
                break;
        }
    }

    public abstract void onPaymentSuccess(PaymentEvent event);

    public abstract void onPaymentFailed();

    public abstract void onUserCancel();

    public abstract void onUserTokenUnavailable();

    public abstract void onServerError();
}
