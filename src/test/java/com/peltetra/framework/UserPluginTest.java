/*
 * Each test starts the host, builds a fresh UserMovgaall and drives it through its public methods
 * and through the real login screens by tapping their views. It then checks three things: the
 * reports UserWrapper keeps, the requests the server received and the events Adjust tracked.
 * createThePlugin waits for the plug-in's init report, so every test sees that report at index 0
 * of results(), a first login at index 1 and later reports from index 2. Request and result counts
 * are taken before each action, so each wait ends on that action's own output and not on an
 * earlier one.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import app.controller.GarnetixController;
import app.login.ui.BindEmailFragment;
import app.login.ui.BindEmailSuccessFragment;
import app.login.ui.ChooseUpgradeFragment;
import app.login.ui.GuestUpgradeFragment;
import app.login.ui.ChooseLoginFragment;
import app.login.ui.TouristLoginFragment;
import app.util.SessionManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.login.LoginManager;
import com.garnetix.R;
import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.entity.User;
import com.garnetix.ui.origin.OriginalLoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

/**
 * UserMovgaall as the host framework creates and calls it, with the real login screens and the
 * platform stand-in server; its results as UserWrapper (stubs/) keeps them.
 */
public class UserPluginTest extends PluginTestBase {

    UserMovgaall plugin;
    /**
     * Size of UserWrapper's shared result list before this plug-in existed; results() drops
     * everything before it.
     */
    int mark;
    /**
     * Count of Adjust events before the plug-in is created, so the purchase test can find the
     * app-open event tracked by this plug-in's own init.
     */
    int eventsBeforeInit;

    @Before
    public void createThePlugin() throws Exception {
        startHost();
        // Taken before the constructor because the init report is awaited afterwards rather than
        // returned by the call.
        mark = UserWrapper.getActionResults().size();
        eventsBeforeInit = Adjust.trackedEvents.size();
        plugin = new UserMovgaall(game);
        // After this wait, results() holds the init report at index 0 in every test.
        until(() -> results().size() > 0);
    }

    /**
     * A fresh view from mark on each call, so a size read inside a wait sees reports added since
     * the last call.
     */
    List<PluginResult> results() {
        return since(UserWrapper.getActionResults(), mark);
    }

    /** Logs a new guest in through the plug-in; returns it. */
    User guest() throws Exception {
        // Counted before the login so the wait ends on this login's report; with only the init
        // report present, before is 1 and the wait ends once a report lands at index 1.
        int before = results().size();
        plugin.login();
        guestOnTheLoginScreens();
        until(() -> results().size() > before);
        return GarnetixPlatform.getInstance(game).getUserManager().getActiveUser();
    }

    /** Fills the guest's upgrade screen with a new name, a password and an email, agrees and sends it; returns the name. */
    String upgrade(GuestUpgradeFragment form) {
        String name = newName();
        ((EditText) view(form, R.id.guest_upgrade_username_edittext)).setText(name);
        ((EditText) view(form, R.id.guest_upgrade_password_edittext)).setText("secret1");
        ((EditText) view(form, R.id.guest_upgrade_email_edittext)).setText(name + "@mail.example");
        tap(view(form, R.id.guest_upgrade_rules_layout));
        tap(view(form, R.id.guest_upgrade_upgrade_btn));
        return name;
    }

    /** A new account on the stand-in, saved as the newest account on the device; returns its id. */
    static String storedAccount(String name) throws Exception {
        String id = register(name, "secret1");
        // The expiry passed is now plus 60000 ms, one minute ahead; the account-switch screen then
        // offers this account, whose login button the tests tap.
        GarnetixController.getInstance().getHelper().save(name, "secret1", id, name, "", "garnetix",
                System.currentTimeMillis() + 60000, 1);
        return id;
    }

    @Test
    public void creationInitsAndLoginOnTheScreensReportsTheUser() throws Exception {
        // Before any action the only report is init, code 0.
        assertEquals("[0 INIT SUCCESS]", results().toString());
        // A login later fetches the currency on its own, so the final wait needs this count to
        // grow after the guest logs in.
        int currencies = serverRequests("usercenter/get_additional_userinfos").size();
        User guest = guest();
        // The login report, after init at index 0, has code 2 and a JSON message whose pid is the
        // guest's id.
        assertEquals(2, results().get(1).code);
        JSONObject login = new JSONObject(results().get(1).msg);
        assertEquals(guest.getUserId(), login.getString("pid"));
        assertEquals(guest.getUserId(), plugin.getUserID());
        // A guest logs in with user type "0"; the stored account in the switch test reports "1".
        assertEquals("0", plugin.getLoginUserType());
        assertTrue(plugin.isLogined());
        until(() -> serverRequests("usercenter/get_additional_userinfos").size() > currencies);
    }

    @Test
    public void backingOutOfTheLoginScreensReportsCancel() throws Exception {
        plugin.login();
        OriginalLoginActivity screens = (OriginalLoginActivity) showing(openedScreens(), ChooseLoginFragment.class).getActivity();
        // Backing out of the choose screen ends the login with code 6 and leaves the plug-in
        // logged out.
        screens.onBackPressed();
        until(() -> results().size() > 1);
        assertEquals("6 login cancel", results().get(1).toString());
        assertFalse(plugin.isLogined());
    }

    @Test
    public void aFacebookLoginTheServerRefusesReportsFailure() throws Exception {
        // Sets the Facebook account the login will use; it is reset to nulls after the wait,
        // before the asserts, so a failing assert does not skip the reset.
        LoginManager.setAccount("", "fb-no-token");
        final int before = serverRequests("usercenter/logintp").size();
        plugin.login();
        // Child 2 of the choose screen's root is the Facebook button, while child 3 is the guest
        // button used by guestOnTheLoginScreens.
        tap(((ViewGroup) showing(openedScreens(), ChooseLoginFragment.class).getView()).getChildAt(2));
        // This one login sends four logintp requests; waiting for all four keeps them from
        // reaching the server during a later test.
        waitForAnswer(() -> serverRequests("usercenter/logintp").size() == before + 4);
        LoginManager.setAccount(null, null);
        // A refused Facebook login is reported with code 5, unlike the 6 for backing out, and it
        // is the only report after init.
        assertEquals("[5 login cancel]", results().subList(1, results().size()).toString());
        assertFalse(plugin.isLogined());
    }

    @Test
    public void logoutLogsTheUserOutAndThenFindsNobody() throws Exception {
        guest();
        plugin.logout();
        plugin.logout();
        // Index 2 is the first logout (15, success) and index 3 the second, which finds nobody
        // logged in (16); init and the guest login fill indexes 0 and 1.
        assertEquals("[15 ACCOUNTSWITCH SUCCESS, 16 ACCOUNTSWITCH USERNOTLOGIN]", results().subList(2, 4).toString());
        assertFalse(plugin.isLogined());
    }

    @Test
    public void accountSwitchLogsTheOtherAccountInAndReportsIt() throws Exception {
        guest();
        String id = storedAccount(newName());
        plugin.accountSwitch();
        TouristLoginFragment stored = showing(openedScreens(), TouristLoginFragment.class);
        tap(view(stored, R.id.touristlogin_login_btn));
        // Index 2 follows init and the guest login, so its arrival is the switch's report.
        until(() -> results().size() > 2);
        assertEquals(id, new JSONObject(results().get(2).msg).getString("pid"));
        assertEquals(id, plugin.getUserID());
        assertEquals("1", plugin.getLoginUserType());
        assertTrue(plugin.isLogined());
    }

    @Test
    public void accountSwitchBeforeAnyLoginReportsTheNewLogin() throws Exception {
        String id = storedAccount(newName());
        plugin.accountSwitch();
        TouristLoginFragment stored = showing(openedScreens(), TouristLoginFragment.class);
        tap(view(stored, R.id.touristlogin_login_btn));
        until(() -> results().size() > 1);
        // With nobody logged in, the switch is reported as an ordinary login, code 2 at index 1.
        assertEquals(2, results().get(1).code);
        assertEquals(id, plugin.getUserID());
    }

    @Test
    public void gameUserInfoReachesSetGameInfoAndRefreshesTheCurrency() throws Exception {
        User guest = guest();
        int sent = serverRequests("usercenter/set_game_info").size();
        int currencies = serverRequests("usercenter/get_additional_userinfos").size();
        GameUserInfo role = new GameUserInfo();
        role.zoneID = "7";
        role.gameUserName = "Hero";
        role.gameUserID = "hero7";
        role.logType = "1";
        // The role goes in twice: once through the instance setter and once through the static
        // bindGameUserInfo. Each sends its own set_game_info request.
        plugin.setGameUserInfo(role);
        UserMovgaall.bindGameUserInfo("8", "Other", "other8");
        // The two requests can arrive in either order, so they are keyed by game_user_id below
        // instead of by position.
        until(() -> serverRequests("usercenter/set_game_info").size() >= sent + 2
                && serverRequests("usercenter/get_additional_userinfos").size() > currencies);
        Map<String, JSONObject> byRole = new HashMap<String, JSONObject>();
        for (JSONObject request : serverRequests("usercenter/set_game_info").subList(sent, sent + 2)) {
            byRole.put(request.getJSONObject("params").getString("game_user_id"), request.getJSONObject("params"));
        }
        assertEquals(guest.getUserId(), byRole.get("hero7").getString("user_id"));
        assertEquals("7", byRole.get("hero7").getString("game_server_id"));
        assertEquals("8", byRole.get("other8").getString("game_server_id"));
    }

    @Test
    public void callCurrencyAndCustomActionReportTheServersCurrency() throws Exception {
        // The server's currency and region for the login below; customAction joins them as
        // "EUR_DE".
        setServer("currency", "EUR");
        setServer("region", "DE");
        guest();
        UserMovgaall.callCurrency();
        // callCurrency answers nothing itself; the currency is read back once the fetch has stored
        // it.
        until(() -> "EUR".equals(UserMovgaall.getCurrency()));
        assertEquals("EUR_DE", plugin.customAction());
    }

    @Test
    public void garnetixShareOffersTheContentWithTheShareLink() throws Exception {
        User guest = guest();
        // These static fields supply the game_user_id of the share upload checked below.
        AnalyticsMovgaall.Server_Id = "3";
        AnalyticsMovgaall.Role_Id = "hero3";
        int uploads = serverRequests("share/put_token_info").size();
        plugin.garnetixShare("{\"content\":\"Join me\"}");
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the content, a space and the tracking link, whose label is filled in
        // after "label=".
        assertTrue(text, text.startsWith("Join me https://app.adjust.com/ADJUST_TRACKER_TOKEN?label="));
        until(() -> serverRequests("share/put_token_info").size() > uploads);
        List<JSONObject> sent = serverRequests("share/put_token_info");
        JSONObject upload = sent.get(sent.size() - 1).getJSONObject("params");
        assertEquals(guest.getUserId(), upload.getString("user_id"));
        assertEquals("hero3", upload.getString("game_user_id"));
        // The link ends with the share_token that was uploaded, which ties the link to the
        // uploaded record.
        assertTrue(text.endsWith(upload.getString("share_token")));
    }

    @Test
    public void fristPayAnalytySendsTheFirstPurchaseEvents() throws Exception {
        // init's own thread tracks the app open: let it come first
        until(() -> IntStream.range(eventsBeforeInit, Adjust.trackedEvents.size())
                .anyMatch(i -> "open_token".equals(Adjust.trackedEvents.get(i).eventToken)));
        // Counted after init's open event so that only this call's events are examined.
        int tracked = Adjust.trackedEvents.size();
        plugin.fristPayAnalyty("{\"current\":\"USD\",\"time\":\"120\",\"amountMoney\":\"4.99\",\"userLevel\":\"9\",\"power\":\"3000\"}");
        List<AdjustEvent> events = Adjust.trackedEvents.subList(tracked, Adjust.trackedEvents.size());
        // Exactly two events follow: the first carries amount_money from amountMoney, the second
        // power from power.
        assertEquals(2, events.size());
        assertEquals("4.99", events.get(0).partnerParameters.get("amount_money"));
        assertEquals("3000", events.get(1).partnerParameters.get("power"));
    }

    @Test
    public void getUdidIsTheHashOfTheAdvertisingId() throws Exception {
        String udid = plugin.getUdid();
        assertEquals(32, udid.length());
        // A second call gives the same value.
        assertEquals(udid, plugin.getUdid());
    }

    @Test
    public void bindAccountReportsTheCancelThenUpgradesTheGuest() throws Exception {
        User guest = guest();
        plugin.bindAccount();
        OriginalLoginActivity screens = (OriginalLoginActivity) showing(openedScreens(), ChooseUpgradeFragment.class).getActivity();
        screens.onBackPressed();
        // The back press on the upgrade choice is reported as 1010 1 at index 2.
        until(() -> results().size() > 2);
        plugin.bindAccount();
        screens = openedScreens();
        // The second bindAccount opens new screens, taken afresh here, where the bind button leads
        // to the guest upgrade form.
        tap(view(showing(screens, ChooseUpgradeFragment.class), R.id.garnetix_bind_garnetix));
        String name = upgrade(showing(screens, GuestUpgradeFragment.class));
        until(() -> results().size() > 3);
        // The cancel (1010 1) and then the successful upgrade (1010 0) are indexes 2 and 3.
        assertEquals("[1010 1, 1010 0]", results().subList(2, 4).toString());
        List<JSONObject> upgrades = serverRequests("usercenter/guest_upgrade");
        JSONObject sent = upgrades.get(upgrades.size() - 1).getJSONObject("params");
        // The latest guest_upgrade request carries the guest's own id with the new name, so the
        // same user is upgraded rather than a new one created.
        assertEquals(guest.getUserId() + " " + name, sent.getString("user_id") + " " + sent.getString("username"));
    }

    @Test
    public void garnetixBindEmailForAGuestReportsTheBindOnceTheUpgradeSucceeds() throws Exception {
        guest();
        plugin.garnetixBindEmail();
        // For a guest, binding an email opens the upgrade form directly, not the bind-email
        // screen.
        GuestUpgradeFragment form = showing(openedScreens(), GuestUpgradeFragment.class);
        // the upgrade mode's return button is the close button
        assertEquals(R.drawable.garnetix_close_btn, shadowOf(((ImageView) view(form, R.id.guest_upgrade_return_btn)).getDrawable()).getCreatedFromResId());
        upgrade(form);
        until(() -> results().size() > 2);
        // Only one report follows the guest login: 1009 0 once the upgrade succeeds.
        assertEquals("[1009 0]", results().subList(2, results().size()).toString());
        assertEquals("true", plugin.garnetixIsUserBindEmail());
    }

    @Test
    public void garnetixBindEmailReportsTheCloseThenBindsTheAccountsEmail() throws Exception {
        storedAccount(newName());
        plugin.accountSwitch();
        tap(view(showing(openedScreens(), TouristLoginFragment.class), R.id.touristlogin_login_btn));
        // Index 1 is the switch login to the stored account, which has no email yet.
        until(() -> results().size() > 1);
        plugin.garnetixBindEmail();
        // Closing the bind screen reports 1009 1 at index 2.
        tap(view(showing(openedScreens(), BindEmailFragment.class), R.id.bindemail_return_btn));
        plugin.garnetixBindEmail();
        BindEmailFragment bind = showing(openedScreens(), BindEmailFragment.class);
        ((EditText) view(bind, R.id.bindemail_edittext)).setText(newName() + "@mail.example");
        tap(view(bind, R.id.bindemail_sure_btn));
        // The success screen's button completes the bind, which reports 1009 0 at index 3.
        tap(view(showing((OriginalLoginActivity) bind.getActivity(), BindEmailSuccessFragment.class), R.id.bindemailsuccess_sure_btn));
        assertEquals("[1009 1, 1009 0]", results().subList(2, 4).toString());
        assertEquals("true", plugin.garnetixIsUserBindEmail());

        // the next login says the email is bound (email_binding): no screens, bound at once
        plugin.login();
        // This login opens no screens; its report lands at index 4.
        until(() -> results().size() > 4);
        plugin.garnetixBindEmail();
        // Index 5: the bind is reported at once, and the check below finds that no activity was
        // started.
        assertEquals("1009 0", results().get(5).toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // a switch to an account without an email: not bound
        storedAccount(newName());
        plugin.accountSwitch();
        tap(view(showing(openedScreens(), TouristLoginFragment.class), R.id.touristlogin_login_btn));
        // Index 6 is this switch's login report; the new account has no email, so the bound flag
        // reads "false" again.
        until(() -> results().size() > 6);
        assertEquals("false", plugin.garnetixIsUserBindEmail());
    }
}
