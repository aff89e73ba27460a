/*
 * Drives Google billing end to end under Robolectric. Each test binds a PlayStore object to the
 * billing service intent, starts the game with billingModule Google, logs in and pays through the
 * platform's PaymentManager. The purchase screen the SDK launches is read back from the activity
 * shadow. Its answer is whatever resultCode and resultData the store holds, passed to
 * GarnetixPlatform.onActivityResult as a game would pass it. Server traffic is checked through
 * serverRequests and ownership through the store's getPurchases lists; store.sell() comes before
 * buying in every success case, and the cancel test skips it.
 */
package com.garnetix.engine.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.PlayStore;
import com.garnetix.PaymentTestBase;
import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.engine.GarnetixRunConfig;
import com.garnetix.manager.PaymentManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Google billing (billingModule "Google": GooglePaymentManagerImpl) against the Play Store
 * stand-in, which the test binds as the host would, and the platform stand-in.
 */
public class GooglePaymentTest extends PaymentTestBase {

    /**
     * Set by startWithStore, and every helper below reads them, so each test calls it first,
     * except the unbindable case, which sets game itself.
     */
    private Activity game;
    private PlayStore store;

    /** Binds the store for the billing intent, starts the game with billingModule Google and logs in. */
    private void startWithStore() throws Exception {
        game = startGame();
        store = new PlayStore(game.getApplication());
        // The store is registered for this bind intent before init, so any bind the manager makes
        // from init onward reaches this PlayStore.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(game.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
        GarnetixRunConfig config = shippedConfig(game);
        config.getExtraAttributeMap().put("billingModule", "Google");
        init(config);
        // Init reports asynchronously; the instanceof check below then confirms that billingModule
        // Google picked GooglePaymentManagerImpl.
        waitFor(() -> !initResults.isEmpty());
        assertTrue(GarnetixPlatform.getInstance(game).getPaymentManager() instanceof GooglePaymentManagerImpl);
        logIn(game);
    }

    /** Pays for the product and waits for the purchase screen the SDK starts. */
    private ShadowActivity.IntentSenderRequest buy(String productId) throws Exception {
        GarnetixPlatform.getInstance(game).getPaymentManager().requestPay(game, product(productId), handler());
        // requestPay returns before the purchase screen is started, so this polls until an intent
        // sender request exists.
        waitFor(() -> shadowOf(game).getLastIntentSenderRequest() != null);
        return shadowOf(game).getLastIntentSenderRequest();
    }

    /** The game hands the purchase screen's answer to the SDK, as it does with every result. */
    private void purchaseScreenAnswers(ShadowActivity.IntentSenderRequest screen) {
        // The screen's requestCode is passed back unchanged; it is what separates
        // PURCHASE_RESULT_CODE answers from PURCHASE_SUBS_RESULT_CODE ones.
        GarnetixPlatform.getInstance(game).onActivityResult(screen.requestCode, store.resultCode, store.resultData);
    }

    private int owned(String type) throws Exception {
        // Counts the purchases of the given type ("inapp" or "subs") that the store still lists as
        // owned; a consumed item no longer counts.
        return store.getPurchases(7, game.getPackageName(), type, null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").size();
    }

    /** The order's next update_order on the stand-in reports it paid (status 3) and accepted; the item gets consumed. */
    private void verifiedAndConsumed(String orderId, int before) throws Exception {
        // before is the update_order count taken ahead of the purchase, so this waits for a new
        // request rather than matching an older one; the last entry is then the new one.
        waitFor(() -> serverRequests("pay/update_order").size() > before);
        List<JSONObject> updates = serverRequests("pay/update_order");
        JSONObject update = updates.get(updates.size() - 1);
        assertEquals(orderId, update.getJSONObject("params").getString("garnetix_order_id"));
        assertEquals("3", update.getJSONObject("params").getString("status"));
        assertEquals(0, update.getInt("ret"));
        // Consumption is checked by polling, since it is not tied to the moment the update_order
        // request was recorded.
        waitFor(() -> owned("inapp") == 0);
    }

    @Test
    public void aBoughtItemIsVerifiedConsumedAndReported() throws Exception {
        startWithStore();
        store.sell();
        // Counted before buying, so the later wait sees only this purchase's report.
        int before = serverRequests("pay/update_order").size();
        ShadowActivity.IntentSenderRequest screen = buy("gems_100");
        assertEquals(GooglePaymentManagerImpl.PURCHASE_RESULT_CODE, screen.requestCode);
        purchaseScreenAnswers(screen);

        // The store's purchase data carries the SDK's order id as developerPayload; the success
        // result and the update_order must both name that id.
        JSONObject order = new JSONObject(store.resultData.getStringExtra("INAPP_PURCHASE_DATA"));
        String orderId = order.getString("developerPayload");
        assertEquals("[success " + orderId + " gems_100]", payResults.toString());
        verifiedAndConsumed(orderId, before);
    }

    @Test
    public void aSubscriptionStartsThePurchaseScreenWith778() throws Exception {
        startWithStore();
        store.sell();
        ShadowActivity.IntentSenderRequest screen = buy("vip_month");
        assertEquals(GooglePaymentManagerImpl.PURCHASE_SUBS_RESULT_CODE, screen.requestCode);
        purchaseScreenAnswers(screen);
        // Only the product id at the end is checked, since this test does not read the order id
        // back.
        assertTrue(payResults.toString(), payResults.get(0).endsWith(" vip_month"));
    }

    @Test
    public void aSubscriptionThatReplacesTheOwnedOneEndsItAtTheSale() throws Exception {
        startWithStore();
        store.sell();
        // The player holds vip_month from an earlier session.
        store.getBuyIntent(3, game.getPackageName(), "vip_month", "subs", "earlier order");
        PaymentManager.PaymentRequest upgrade = product("vip_year");
        // Marks the request as a replacement, so the SDK asks the store to replace the owned
        // subscription.
        upgrade.setToReplaceSkus(true);
        GarnetixPlatform.getInstance(game).getPaymentManager().requestPay(game, upgrade, handler());
        waitFor(() -> shadowOf(game).getLastIntentSenderRequest() != null);

        // Only a buy intent with vip_month in skusToReplace (getBuyIntentExtraParams) ends it.
        assertEquals(Arrays.asList("vip_year"),
                store.getPurchases(7, game.getPackageName(), "subs", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST"));
        assertEquals(GooglePaymentManagerImpl.PURCHASE_SUBS_RESULT_CODE, shadowOf(game).getLastIntentSenderRequest().requestCode);
    }

    @Test
    public void aCancelledPurchaseGivesUserCancel() throws Exception {
        startWithStore();
        int before = serverRequests("pay/update_order").size();
        purchaseScreenAnswers(buy("gems_100"));
        assertEquals("[cancel]", payResults.toString());
        // Gives a late update_order time to appear, so the equality below shows none was sent for
        // a cancel.
        idleFor(300);
        assertEquals(before, serverRequests("pay/update_order").size());
    }

    @Test
    public void anUnconsumedPurchaseIsVerifiedAndConsumedWhenTheStoreIsBound() throws Exception {
        startWithStore();
        store.sell();
        // The screen's answer is never passed to onActivityResult, so the SDK does not see the
        // purchase finish.
        buy("gems_100");
        // The game ends before the purchase screen's answer reaches it; the item stays owned.
        String orderId = new JSONObject(store.resultData.getStringExtra("INAPP_PURCHASE_DATA")).getString("developerPayload");
        int before = serverRequests("pay/update_order").size();
        assertEquals(1, owned("inapp"));

        // A fresh manager, with no further calls, is enough to verify and consume what the store
        // still lists as owned.
        new GooglePaymentManagerImpl();
        verifiedAndConsumed(orderId, before);
    }

    @Test
    public void withoutAPlayStoreToBindThePaymentFails() throws Exception {
        game = startGame();
        // Makes the bind fail, so no billing service is reachable.
        shadowOf(game.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        GarnetixRunConfig config = shippedConfig(game);
        config.getExtraAttributeMap().put("billingModule", "Google");
        init(config);
        waitFor(() -> !initResults.isEmpty());
        logIn(game);
        int before = serverRequests("pay/create_order").size();
        GarnetixPlatform.getInstance(game).getPaymentManager().requestPay(game, product("gems_100"), handler());
        waitFor(() -> !payResults.isEmpty());
        assertEquals("[failed]", payResults.toString());
        // The create_order count is unchanged, so the failure is reported before any order is
        // made.
        assertEquals(before, serverRequests("pay/create_order").size());
    }

    @Test
    public void getSkuDetailsGivesTheStoresItemsOfTheType() throws Exception {
        startWithStore();
        // "unknown" is not sold by the store, and each product has one type, so each list below
        // holds exactly one entry.
        ArrayList<String> skus = new ArrayList<String>(Arrays.asList("gems_100", "vip_month", "unknown"));
        // true asks for in-app products and false for subscriptions, from the same three ids.
        ArrayList<JSONObject> inApp = GarnetixPlatform.getInstance(game).getPaymentManager().getSkuDetails(skus, true);
        ArrayList<JSONObject> subs = GarnetixPlatform.getInstance(game).getPaymentManager().getSkuDetails(skus, false);
        assertEquals(1, inApp.size());
        assertEquals("gems_100", inApp.get(0).getString("productId"));
        assertEquals("$0.99", inApp.get(0).getString("price"));
        assertEquals(1, subs.size());
        assertEquals("vip_month", subs.get(0).getString("productId"));
    }
}
