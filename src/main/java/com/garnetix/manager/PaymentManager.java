package com.garnetix.manager;

import android.app.Activity;

import com.garnetix.event.handler.PaymentHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Payments. requestPay registers the handler and starts the payment; doPay only starts it, and
 * the result is posted as a PaymentEvent.
 */
public interface PaymentManager {

    void requestPay(Activity activity, PaymentRequest request, PaymentHandler handler);

    void doPay(PaymentRequest request);

    /**
     * Details of the given products as JSON objects, or null when they cannot be read. inApp
     * selects one-time products when true and subscriptions when false.
     */
    ArrayList<JSONObject> getSkuDetails(ArrayList<String> skus, Boolean inApp);

    /**
     * What the game sells and to whom. amount is the total price in currency; count defaults
     * to 1.
     */
    public static class PaymentRequest {

        private String productId;
        private String productName;
        private String productDescription;
        private String currency;
        private float amount;
        private float gameCoinAmount;
        private int count = 1;
        private String serverId;
        private String gameUserId;
        private String gameUsername;
        private String gameExtra;
        private boolean toReplaceSkus;
        /**
         * Sent as the order's extra_data JSON; read by name (CreateOrderRequest), so keep its name
         * and type.
         */
        private HashMap<String, String> extraMap;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductDescription() {
            return productDescription;
        }

        public void setProductDescription(String productDescription) {
            this.productDescription = productDescription;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public float getGameCoinAmount() {
            return gameCoinAmount;
        }

        public void setGameCoinAmount(float gameCoinAmount) {
            this.gameCoinAmount = gameCoinAmount;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getServerId() {
            return serverId;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        public String getGameUserId() {
            return gameUserId;
        }

        public void setGameUserId(String gameUserId) {
            this.gameUserId = gameUserId;
        }

        public String getGameUsername() {
            return gameUsername;
        }

        public void setGameUsername(String gameUsername) {
            this.gameUsername = gameUsername;
        }

        public String getGameExtra() {
            return gameExtra;
        }

        public void setGameExtra(String gameExtra) {
            this.gameExtra = gameExtra;
        }

        /**
         * True when a subscription purchase replaces the one the user holds.
         */
        public boolean isToReplaceSkus() {
            return toReplaceSkus;
        }

        public void setToReplaceSkus(boolean toReplaceSkus) {
            this.toReplaceSkus = toReplaceSkus;
        }

        /**
         * Adds a key and value to the order's extra data.
         */
        public void putExtra(String key, String value) {
            if (extraMap == null) {
                extraMap = new HashMap<String, String>();
            }
            extraMap.put(key, value);
        }
    }
}
