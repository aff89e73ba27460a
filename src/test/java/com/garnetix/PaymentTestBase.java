package com.garnetix;

import android.app.Activity;

import app.api.request.GuestLoginRequest;
import app.controller.GarnetixController;
import app.login.UserStore;

import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.entity.User;
import com.garnetix.event.PaymentEvent;
import com.garnetix.event.handler.PaymentHandler;
import com.garnetix.event.handler.UserLoginHandler;
import com.garnetix.manager.PaymentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A returning player logged in by the fast login, a product to buy, and a PaymentHandler that
 * records which of its callbacks the payment reached.
 */
public abstract class PaymentTestBase extends GameTestBase {

    /** The callbacks the handler received, e.g. "success GX1 gems_100", "failed", "cancel". */
    protected final List<String> payResults = new ArrayList<String>();

    /**
     * A guest from the stand-in (guest_login), stored as the login screens store a login, then
     * UserManager.requestFast logs it in with its token (login_with_token).
     */
    protected User logIn(Activity game) throws Exception {
        final String[] guest = new String[3];
        new GuestLoginRequest() {
            @Override
            public void onGuestLoginSuccess(String username, String password, String userId, String displayName,
                    String loginToken, String userType, String extra) {
                guest[0] = userId;
                guest[1] = displayName;
                guest[2] = loginToken;
            }

            @Override
            public void onGuestLoginFailed(int code, String msg) {
            }
        }.connect();
        waitFor(() -> guest[2] != null);
        UserStore store = GarnetixController.getInstance().getAccountManager();
        store.setThirdPartyCredentials(guest[0], guest[1], guest[2]);
        store.setNickname("GUEST_LOGIN");
        final List<User> users = new ArrayList<User>();
        GarnetixPlatform.getInstance(game).getUserManager().requestFast(game, new UserLoginHandler() {
            @Override
            public void onLoginSuccess(User user) {
                users.add(user);
            }

            @Override
            public void onLoginFailed() {
            }

            @Override
            public void onUserCancel() {
            }
        });
        waitForAnswer(() -> !users.isEmpty());
        return users.get(0);
    }

    /** One product as a game sells it. */
    protected static PaymentManager.PaymentRequest product(String productId) {
        PaymentManager.PaymentRequest request = new PaymentManager.PaymentRequest();
        request.setProductId(productId);
        request.setProductName("Product " + productId);
        request.setCurrency("USD");
        request.setAmount(0.99f);
        request.setGameCoinAmount(100);
        request.setServerId("1");
        request.setGameUserId("hero1");
        request.setGameUsername("Hero");
        return request;
    }

    /** The game's handler: records each callback into payResults. */
    protected PaymentHandler handler() {
        return new PaymentHandler() {
            @Override
            public void onPaymentSuccess(PaymentEvent event) {
                payResults.add("success " + event.getOrderId() + " " + event.getProductId());
            }

            @Override
            public void onPaymentFailed() {
                payResults.add("failed");
            }

            @Override
            public void onUserCancel() {
                payResults.add("cancel");
            }

            @Override
            public void onUserTokenUnavailable() {
                payResults.add("token unavailable");
            }

            @Override
            public void onServerError() {
                payResults.add("server error");
            }
        };
    }
}
