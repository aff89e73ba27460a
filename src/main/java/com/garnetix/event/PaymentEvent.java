/*
 * Reports the outcome of a payment as a result code, the developer payload and the product id.
 * Result codes 0 to 4 are defined as constants at the end.
 */
package com.garnetix.event;

public final class PaymentEvent implements Event {

    public int result;
    public String developerPayload;
    public String productId;

    public PaymentEvent(int result, String developerPayload, String productId) {
        this.result = result;
        this.developerPayload = developerPayload;
        this.productId = productId;
    }

    /**
     * There is no separate order-id field. The developer payload is returned as the order id.
     */
    public String getOrderId() {
        return developerPayload;
    }

    public String getProductId() {
        return productId;
    }

    public int getResult() {
        return result;
    }

    public static final int SUCCESS = 0;
    public static final int USER_CANCEL = 1;
    public static final int USER_TOKEN_UNAVAILABLE = 2;
    public static final int FAILED = 3;
    public static final int SERVER_ERROR = 4;


}
