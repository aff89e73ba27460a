/*
 * Pays for a product through the IAPOnlineMovgaall plug-in and checks the results it adds to
 * IAPWrapper's pay results, the order the test server received and the screens it opens. Each test
 * records a mark, builds the plug-in and waits for its init result, so results() holds only this
 * test's entries with init first. A payment either passes through the login screens, where a guest
 * logs in, or fails early; an accepted one opens the web pay page, whose redirect URL decides the
 * result.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.login.ui.ChooseLoginFragment;

import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.ui.origin.OriginalLoginActivity;
import com.garnetix.ui.payment.PaymentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.List;

/**
 * IAPOnlineMovgaall.payForProduct as the host framework calls it: the game server's order
 * (IAPWrapper, stubs/), the login screens, the platform's web payment and the stand-in server.
 */
public class IAPPluginTest extends PluginTestBase {

    IAPOnlineMovgaall plugin;
    /**
     * Size of the shared pay-result list before this test's plug-in existed.
     */
    int mark;

    @Before
    public void createThePlugin() throws Exception {
        startHost();
        mark = IAPWrapper.getPayResults().size();
        plugin = new IAPOnlineMovgaall(game);
        // The init result arrives asynchronously; waiting keeps it at index 0 of results().
        until(() -> results().size() > 0);
    }

    List<PluginResult> results() {
        return since(IAPWrapper.getPayResults(), mark);
    }

    /** One product as a game sells it through the plug-in. */
    static Hashtable<String, String> gems() {
        Hashtable<String, String> product = new Hashtable<String, String>();
        product.put("Product_Id", "gems_100");
        product.put("Product_Name", "100 gems");
        product.put("Product_Price", "0.99");
        // The count multiplies the price: 0.99 × 2 gives the order amount 1.98.
        product.put("Product_Count", "2");
        product.put("Role_Id", "hero1");
        product.put("Role_Name", "Hero");
        product.put("Server_Id", "1");
        return product;
    }

    /** The web pay page that the platform's payment opens. */
    PaymentActivity payPage() throws Exception {
        // Waits for the payment to start its activity, then builds the pay page from that intent.
        until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent opened = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(PaymentActivity.class, opened).setup().get();
    }

    static void pageGoesTo(PaymentActivity page, String url) {
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, url);
    }

    /** Pays for gems with a guest logged in on the screens the payment opens; the pay page. */
    PaymentActivity payAsANewGuest() throws Exception {
        plugin.payForProduct(gems());
        guestOnTheLoginScreens();
        return payPage();
    }

    @Test
    public void payForProductLogsInOrdersAndPaysThroughThePlatform() throws Exception {
        assertEquals("[5 INIT SUCCESS]", results().toString());
        PaymentActivity page = payAsANewGuest();
        List<JSONObject> orders = serverRequests("pay/create_order");
        JSONObject order = orders.get(orders.size() - 1).getJSONObject("params");
        assertEquals(GarnetixPlatform.getInstance(game).getUserManager().getActiveUser().getUserId(), order.getString("user_id"));
        assertEquals("gems_100", order.getString("product_id"));
        assertEquals("1.98", order.getString("amount"));
        assertEquals(plugin.getOrderId(), order.getString("game_extra"));
        // The plug-in's order id is sent as game_extra and is 32 characters long.
        assertEquals(32, plugin.getOrderId().length());

        pageGoesTo(page, "examplesdk://pay_success");
        // subList(1, …) skips the init result; a pay_success redirect adds one entry with code 0.
        assertEquals("[0 支付成功]", results().subList(1, results().size()).toString());
    }

    @Test
    public void aFailedOrCancelledPaymentReportsIt() throws Exception {
        pageGoesTo(payAsANewGuest(), "examplesdk://pay_fail");
        // The guest stays logged in, so the second payment reaches the pay page without the login
        // screens.
        plugin.payForProduct(gems());
        pageGoesTo(payPage(), "examplesdk://back_to_app");
        assertEquals("[1 支付失败, 1 用户取消]", results().subList(1, results().size()).toString());
    }

    @Test
    public void withoutInitNetworkOrLoginNothingIsPaid() throws Exception {
        // An empty product with nobody logged in opens the login screens; backing out reports a
        // login failure with code 1.
        plugin.payForProduct(new Hashtable<String, String>());
        OriginalLoginActivity screens = (OriginalLoginActivity) showing(openedScreens(), ChooseLoginFragment.class).getActivity();
        screens.onBackPressed();
        until(() -> results().size() > 1);

        ConnectivityManager network = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the network gone the next payment fails with code 3.
        shadowOf(network).setActiveNetworkInfo(null);
        plugin.payForProduct(gems());

        Field inited = MovgaallWrapper.class.getDeclaredField("isInited");
        inited.setAccessible(true);
        inited.set(null, false); // as a failed init leaves it
        // With init reset and the network still gone the result is init fail, so the init check
        // comes before the network check.
        plugin.payForProduct(gems());
        assertEquals("[1 login fail,msg:login cancel, 3 Network not available!, 1 init fail]", results().subList(1, results().size()).toString());
        // No activity was started on the game by any of the three attempts.
        assertEquals(null, shadowOf(game).peekNextStartedActivity());
    }

    @Test
    public void afterTheUserPluginsLogoutAPaymentLogsInAgain() throws Exception {
        UserMovgaall user = new UserMovgaall(game);
        user.login();
        guestOnTheLoginScreens();
        until(() -> user.isLogined());
        // After logout the next payment shows the login choice again and starts no pay page.
        user.logout();
        plugin.payForProduct(gems());
        showing(openedScreens(), ChooseLoginFragment.class);
        assertEquals(null, shadowOf(game).peekNextStartedActivity());
    }
}
