/*
 * Routes payments to an order callback tagged "sdkpay" and offers no SKU lookup.
 */
package com.garnetix.engine.manager.impl;

import app.login.session.PaymentOrderCallback;

import com.garnetix.engine.manager.AbstractPaymentManager;
import com.garnetix.manager.PaymentManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class GarnetixPaymentManagerImpl extends AbstractPaymentManager {

    @Override
    public ArrayList<JSONObject> getSkuDetails(ArrayList<String> skusArray, Boolean isSubscribe) {
        // Returns null for any input, so callers get null rather than an empty list.
        return null;
    }

    @Override
    public void doPay(PaymentManager.PaymentRequest paymentRequest) {
        PaymentOrderCallback orderCallback = new PaymentOrderCallback(this,"sdkpay",paymentRequest,paymentRequest);
        // Nothing is returned, so results reach the caller only through the callback.
        orderCallback.connect();
    }

}
