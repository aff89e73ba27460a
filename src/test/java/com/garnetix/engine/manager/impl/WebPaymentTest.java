package com.garnetix.engine.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garnetix.PaymentTestBase;
import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.engine.GarnetixRunConfig;
import com.garnetix.entity.User;
import com.garnetix.manager.PaymentManager;
import com.garnetix.ui.payment.PaymentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * Web payment (no billingModule: GarnetixPaymentManagerImpl) of a release game: create_order on
 * the stand-in, the pay page in PaymentActivity and the examplesdk:// results.
 */
public class WebPaymentTest extends PaymentTestBase {

    /**
     * Set by startLoggedIn, which every test calls, directly or through openPayPage.
     */
    private Activity game;

    private void startLoggedIn(boolean logIn) throws Exception {
        game = startGame();
        GarnetixRunConfig config = shippedConfig(game);
        // Release settings, which is the case this file covers.
        config.debug = false;
        init(config);
        waitFor(() -> !initResults.isEmpty());
        // false leaves no active user, which the token-unavailable test needs.
        if (logIn) {
            logIn(game);
        }
    }

    private void pay() {
        GarnetixPlatform.getInstance(game).getPaymentManager().requestPay(game, product("gems_100"), handler());
    }

    /** Pays for gems_100 and opens the pay page that the SDK starts. */
    private PaymentActivity openPayPage() throws Exception {
        startLoggedIn(true);
        pay();
        // peek waits without taking the intent; get then removes it, so later checks see an empty
        // queue.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent opened = shadowOf(game).getNextStartedActivity();
        // setup() runs the activity through create, start and resume, so its webView exists and
        // has loaded the pay page.
        return Robolectric.buildActivity(PaymentActivity.class, opened).setup().get();
    }

    private static void pageGoesTo(PaymentActivity screen, String url) {
        shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView, url);
    }

    @Test
    public void theOrderOpensThePayPageAndPaySuccessGivesTheGameTheOrder() throws Exception {
        PaymentActivity screen = openPayPage();
        User player = GarnetixPlatform.getInstance(game).getUserManager().getActiveUser();
        List<JSONObject> orders = serverRequests("pay/create_order");
        // The last create_order is this test's order; ret 0 means the server accepted it.
        JSONObject order = orders.get(orders.size() - 1);
        assertEquals(0, order.getInt("ret"));
        assertEquals(player.getUserId(), order.getJSONObject("params").getString("user_id"));
        assertEquals("gems_100", order.getJSONObject("params").getString("product_id"));
        // The pay page URL carries the screen's orderId as sid.
        assertEquals("https://pay.platform.example/mobile/pay/select?sid=" + screen.orderId, shadowOf(screen.webView).getLastLoadedUrl());

        pageGoesTo(screen, "examplesdk://pay_success");
        assertEquals("[success " + screen.orderId + " gems_100]", payResults.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theOrderCarriesTheGamesDescriptionCountAndExtraData() throws Exception {
        startLoggedIn(true);
        PaymentManager.PaymentRequest request = product("gems_100");
        request.setProductDescription("A pouch of 100 gems");
        request.setCount(3);
        request.putExtra("campaign", "winter");
        request.putExtra("slot", "2");
        GarnetixPlatform.getInstance(game).getPaymentManager().requestPay(game, request, handler());
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        List<JSONObject> orders = serverRequests("pay/create_order");
        JSONObject params = orders.get(orders.size() - 1).getJSONObject("params");
        assertEquals("A pouch of 100 gems", params.getString("product_description"));
        // The count of 3 goes out as the string "3".
        assertEquals("3", params.getString("count"));
        JSONObject extra = new JSONObject(params.getString("extra_data"));
        // extra_data is a JSON string holding exactly the two putExtra entries.
        assertEquals(2, extra.length());
        assertEquals("winter", extra.getString("campaign"));
        assertEquals("2", extra.getString("slot"));
    }

    @Test
    public void doPayWithTheGamesRegisteredHandlerOpensThePayPageFromTheGame() throws Exception {
        startLoggedIn(true);
        GarnetixPlatform.getInstance(game).registerEventHandler(handler());
        // doPay takes no handler, so the result reaches the one registered above.
        GarnetixPlatform.getInstance(game).getPaymentManager().doPay(product("gems_100"));
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        pageGoesTo(screen, "examplesdk://pay_success");
        assertEquals("[success " + screen.orderId + " gems_100]", payResults.toString());
    }

    @Test
    public void payFailGivesPaymentFailed() throws Exception {
        PaymentActivity screen = openPayPage();
        pageGoesTo(screen, "examplesdk://pay_fail");
        assertEquals("[failed]", payResults.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backToAppGivesUserCancel() throws Exception {
        PaymentActivity screen = openPayPage();
        pageGoesTo(screen, "examplesdk://back_to_app");
        assertEquals("[cancel]", payResults.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCloseButtonGivesUserCancel() throws Exception {
        PaymentActivity screen = openPayPage();
        screen.findViewById(com.garnetix.R.id.garnetix_payment_closebtn).performClick();
        assertEquals("[cancel]", payResults.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withNobodyLoggedInTheGameGetsUserTokenUnavailable() throws Exception {
        startLoggedIn(false);
        pay();
        waitFor(() -> !payResults.isEmpty());
        assertEquals("[token unavailable]", payResults.toString());
        // null means no pay page was started.
        assertEquals(null, shadowOf(game).peekNextStartedActivity());
    }

    @Test
    public void anOrderTheServerRefusesGivesPaymentFailed() throws Exception {
        startLoggedIn(true);
        // With this server setting create_order is refused, and the game gets a failure instead of
        // a pay page.
        setServer("app_id", "10002");
        pay();
        waitFor(() -> !payResults.isEmpty());
        assertEquals("[failed]", payResults.toString());
        assertEquals(null, shadowOf(game).peekNextStartedActivity());
    }
}
