/*
 * Plays the account flows end to end: each test starts the game, calls UserManager through
 * users(), taps views of the fragments the login activity shows and waits for the test server's
 * answers. Results are read in three places: the got list that handlers fill, the toasts the
 * screens raise, and serverRequests, which exposes the requests the server received, so a test can
 * show that a refused form sent nothing. Helpers chain the screens: accountScreen opens the
 * account login, next taps a button and returns the fragment it leads to, and loggedIn and guest
 * put a user in place first.
 */
package app.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.request.NetworkUtil;
import app.api.request.RegisterRequest;
import app.controller.GarnetixController;
import app.util.SessionManager;

import com.facebook.login.LoginManager;
import com.garnetix.LoginTestBase;
import com.garnetix.R;
import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.entity.User;
import com.garnetix.event.Handle;
import com.garnetix.event.UserRegisterEvent;
import com.garnetix.event.handler.BindEmailHandler;
import com.garnetix.event.handler.EventHandler;
import com.garnetix.event.handler.PreLoginHandler;
import com.garnetix.event.handler.UserUpgradeHandler;
import com.garnetix.manager.UserManager;
import com.garnetix.ui.origin.OriginalLoginActivity;
import com.garnetix.utils.GarnetixString;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The account jobs as a player does them: register, restore password, bind email, guest
 * upgrade, pre-login and the game user info, through the game's calls, the real screens under
 * Robolectric and the platform stand-in server.
 */
public class AccountJobsTest extends LoginTestBase {

    /**
     * The started game activity; every UserManager call here passes it as the host of the login
     * screens.
     */
    Activity game;

    @Before
    public void startTheGame() throws Exception {
        game = startedGame();
    }

    BindEmailHandler bindHandler() {
        // Records each outcome into got as "bound <email>", "failed" or "cancel", so assertions
        // can compare got with a list.
        return new BindEmailHandler() {
            public void onSuccess(String email) { got.add("bound " + email); }
            public void onFailed() { got.add("failed"); }
            public void onCancel() { got.add("cancel"); }
        };
    }

    /** The account login screen, from the first screen's account button. */
    LoginFragment accountScreen() throws Exception {
        // This shows the choose-login screen only while no login is stored; once one is,
        // requestFast logs straight in, as the end of the bind-email test shows. Child 1 of the
        // screen's root view is taken as the account button, so reordering that screen's buttons
        // would open another screen here.
        users().requestFast(game, loginHandler());
        OriginalLoginActivity screens = openedScreens();
        tap(((ViewGroup) showing(screens, ChooseLoginFragment.class).getView()).getChildAt(1));
        return showing(screens, LoginFragment.class);
    }

    /** The screen that a button of this screen leads to. */
    static <T extends LoginBaseFragment> T next(LoginBaseFragment screen, int button, Class<T> type) throws Exception {
        // The host activity is read before the tap, since a fragment replaced by the tap may no
        // longer return it from getActivity().
        OriginalLoginActivity screens = (OriginalLoginActivity) screen.getActivity();
        tap(view(screen, button));
        return showing(screens, type);
    }

    /** A new account, logged in on the account screen; returns its user id. */
    String loggedIn(String name) throws Exception {
        // The account is created first by register(), then logged in through the form; got is
        // cleared so the caller's checks see only later events.
        String id = register(name, "secret1");
        LoginFragment screen = accountScreen();
        type(screen, new int[] { R.id.login_username_edittext, R.id.login_password_edittext }, name, "secret1");
        tap(view(screen, R.id.login_login_btn));
        waitForAnswer(() -> got.contains("login " + id));
        got.clear();
        return id;
    }

    /** A guest logged in from the first screen. */
    User guest() throws Exception {
        users().requestFast(game, loginHandler());
        // Child 3 of the first screen's root view is taken as the guest button; the wait ends once
        // the guest becomes the active user.
        tap(((ViewGroup) showing(openedScreens(), ChooseLoginFragment.class).getView()).getChildAt(3));
        waitForAnswer(() -> users().getActiveUser() != null);
        got.clear();
        return users().getActiveUser();
    }

    static void type(LoginBaseFragment screen, int[] fields, String... texts) {
        // Pairs fields and texts by index; texts needs at least as many entries as fields, and
        // extra texts are ignored.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) view(screen, fields[i])).setText(texts[i]);
        }
    }

    static String text(LoginBaseFragment screen, int id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    static int icon(LoginBaseFragment screen, int id) {
        // The drawable resource behind the image, read through its Robolectric shadow; the tests
        // use it to tell a ticked checkbox from an unticked one.
        return shadowOf(((ImageView) view(screen, id)).getDrawable()).getCreatedFromResId();
    }

    static String uniqueEmail() {
        return newName() + "@mail.example";
    }

    /** Taps the button until a toast with this text shows (errors come back from the stand-in). */
    static void toastAfter(LoginBaseFragment screen, int button, String toast) throws Exception {
        // The toast record is reset first, so a toast with the same text left by an earlier step
        // cannot end the wait at once.
        ShadowToast.reset();
        tap(view(screen, button));
        until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Field ids in the order username, password, email, matching the order of the texts passed to
     * type.
     */
    static final int[] REGISTER = { R.id.register_username_edittext, R.id.register_password_edittext, R.id.register_email_edittext };
    static final int[] BIND = { R.id.bindemail_username_edittext, R.id.bindemail_password_edittext, R.id.bindemail_email_edittext };
    static final int[] UPGRADE = { R.id.guest_upgrade_username_edittext, R.id.guest_upgrade_password_edittext, R.id.guest_upgrade_email_edittext };

    @Test
    public void registerFromTheLoginScreenThenLoginNowLogsInTheNewAccount() throws Exception {
        final List<String> registered = new ArrayList<String>();
        // Collects register events apart from got, to show that registering through the form posts
        // one UserRegisterEvent with the new display name.
        GarnetixPlatform.getInstance().registerEventHandler(new EventHandler() {
            @Handle(UserRegisterEvent.class)
            void on(UserRegisterEvent event) {
                registered.add(event.getUser().getDisplayName());
            }
        });
        RegisterFragment form = next(accountScreen(), R.id.login_to_register_btn, RegisterFragment.class);
        String name = newName();
        String email = uniqueEmail();
        type(form, REGISTER, name, "secret1", email);
        // Request count before the tap, compared afterwards to show that the unticked agreement
        // sent no register request.
        int registers = serverRequests("usercenter/register").size();
        assertEquals(R.drawable.garnetix_checkbox_normal, icon(form, R.id.guest_register_rules_checkbox));
        toastAfter(form, R.id.register_register_btn, GarnetixString.please_accept_agreement);
        // Leaves 300 ms for a request to reach the server, so an unwanted one would show in the
        // count.
        idleFor(300);
        assertEquals(registers, serverRequests("usercenter/register").size());

        // The rules row is what the test taps to tick the agreement; the icon check below confirms
        // the change.
        tap(view(form, R.id.guest_register_rules_layout));
        assertEquals(R.drawable.garnetix_checkbox_checked, icon(form, R.id.guest_register_rules_checkbox));
        RegisterSuccessFragment success = next(form, R.id.register_register_btn, RegisterSuccessFragment.class);
        assertTrue(text(success, R.id.registersuccess_message).contains(name));
        assertTrue(text(success, R.id.registersuccess_message).contains(email));
        assertEquals(Arrays.asList(name), registered);

        // Login now logs in the account just registered: got holds one login with the id stored
        // for that name in SessionManager, and the screens finish.
        tap(view(success, R.id.registersuccess_loginnow_btn));
        waitForAnswer(() -> !got.isEmpty());
        String id = GarnetixController.getInstance().getHelper().findAccount(name).get(SessionManager.COL_USERID);
        assertEquals(Arrays.asList("login " + id), got);
        assertTrue(success.getActivity().isFinishing());
    }

    @Test
    public void accountFormsCheckTheirFieldsInOrderAndShowTheServersMessage() throws Exception {
        GarnetixController.getInstance().getActivityManager().showRegisterPage(game);
        RegisterFragment register = showing(openedScreens(), RegisterFragment.class);
        tap(view(register, R.id.guest_register_rules_layout));
        int registers = serverRequests("usercenter/register").size();
        // Each case has one bad field: a name with a space and "!", a five-digit password, an
        // email without "@", and an empty email.
        String[][] bad = { { "bad name!", "secret1", "a@b.example" }, { "player1", "12345", "a@b.example" }, { "player1", "secret1", "player1" },
                { "player1", "secret1", "" } };
        int[] alerts = { R.id.register_username_alert, R.id.register_password_alert, R.id.register_email_alert };
        for (String[] fields : bad) {
            type(register, REGISTER, fields);
            tap(view(register, R.id.register_register_btn));
            // Index of the alert that should show: 0 for the name case, 1 for the password case, 2
            // for both email cases; the other two alerts must stay hidden.
            int wrong = fields == bad[0] ? 0 : fields == bad[1] ? 1 : 2;
            for (int i = 0; i < 3; i++) {
                assertEquals(Arrays.toString(fields), i == wrong, view(register, alerts[i]).getVisibility() == View.VISIBLE);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        // None of the four refused forms reached the server.
        assertEquals(registers, serverRequests("usercenter/register").size());
        String taken = newName();
        // An account registered under this name beforehand makes the form's request fail with
        // -107; the toast shows the text NetworkUtil gives that code, and the form stays added.
        register(taken, "secret1");
        type(register, REGISTER, taken, "secret2", uniqueEmail());
        toastAfter(register, R.id.register_register_btn, NetworkUtil.getErrorMessage(-107));
        assertTrue(register.isAdded());

        // the bind form of the login screen (BindAccountFragment): username, password, email
        BindAccountFragment bind = next(accountScreen(), R.id.login_to_bindemail_btn, BindAccountFragment.class);
        // This bind form takes username, password and email; an email without "@" shows only the
        // email alert and sends nothing.
        int binds = serverRequests("usercenter/bind_email").size();
        type(bind, BIND, "player1", "secret1", "player1");
        tap(view(bind, R.id.bindemail_sure_btn));
        assertEquals(View.VISIBLE, view(bind, R.id.bindemail_email_alert).getVisibility());
        assertEquals(View.GONE, view(bind, R.id.bindemail_username_alert).getVisibility());
        assertEquals(binds, serverRequests("usercenter/bind_email").size());
        String email = uniqueEmail();
        // With the name registered above and a new email the bind goes through, and the success
        // screen shows exactly that email.
        type(bind, BIND, taken, "secret1", email);
        BindEmailSuccessFragment bound = next(bind, R.id.bindemail_sure_btn, BindEmailSuccessFragment.class);
        assertEquals(email, text(bound, R.id.bindemailsuccess_message));
    }

    @Test
    public void restorePasswordNamesTheEmailOrShowsTheServersMessageOrTheAlert() throws Exception {
        final String email = uniqueEmail();
        final String[] done = new String[1];
        // Creates an account with a known email through RegisterRequest alone, without the
        // screens, and waits for either callback.
        new RegisterRequest(newName(), "secret1", email) {
            public void onRegisterSuccess(String name, String pw, String userId, String encrypted) { done[0] = userId; }
            public void onRegisterFailed(int code, String message) { done[0] = "failed"; }
        }.connect();
        until(() -> done[0] != null);
        RestorePasswordFragment restore = next(accountScreen(), R.id.login_to_restorepassword_btn, RestorePasswordFragment.class);
        int resets = serverRequests("usercenter/password_reset").size();
        // Text that is not an email shows the field alert and sends no reset request.
        type(restore, new int[] { R.id.restorepassword_username_edittext }, "notanemail");
        tap(view(restore, R.id.restorepassword_sure_btn));
        assertEquals(View.VISIBLE, view(restore, R.id.restorepassword_username_alert).getVisibility());
        assertEquals(resets, serverRequests("usercenter/password_reset").size());

        type(restore, new int[] { R.id.restorepassword_username_edittext }, uniqueEmail());
        // An email that no account has gets -118 from the server, shown as its toast text.
        toastAfter(restore, R.id.restorepassword_sure_btn, NetworkUtil.getErrorMessage(-118));
        type(restore, new int[] { R.id.restorepassword_username_edittext }, email);
        RestorePasswordSuccessFragment success = next(restore, R.id.restorepassword_sure_btn, RestorePasswordSuccessFragment.class);
        assertEquals(email, text(success, R.id.restorepasswordsuccess_message));
        // Index resets + 1 skips the refused -118 request sent at index resets; the accepted
        // request carries the email in its params.
        assertEquals(email, serverRequests("usercenter/password_reset").get(resets + 1).getJSONObject("params").getString("email"));
    }

    @Test
    public void bindEmailForTheLoggedInAccountThenItIsBoundAlreadyAndClosingCancels() throws Exception {
        String id = loggedIn(newName());
        // For a logged-in account, bindEmail opens the single-field BindEmailFragment.
        users().bindEmail(game, bindHandler());
        BindEmailFragment bind = showing(openedScreens(), BindEmailFragment.class);
        int binds = serverRequests("usercenter/bind_email").size();
        type(bind, new int[] { R.id.bindemail_edittext }, "player1");
        tap(view(bind, R.id.bindemail_sure_btn));
        assertEquals(View.VISIBLE, view(bind, R.id.bindemail_email_alert).getVisibility());
        assertEquals(binds, serverRequests("usercenter/bind_email").size());

        String email = uniqueEmail();
        type(bind, new int[] { R.id.bindemail_edittext }, email);
        BindEmailSuccessFragment success = next(bind, R.id.bindemail_sure_btn, BindEmailSuccessFragment.class);
        assertEquals(email, text(success, R.id.bindemailsuccess_message));
        tap(view(success, R.id.bindemailsuccess_sure_btn));
        assertEquals(Arrays.asList("bound " + email), got);
        assertTrue(success.getActivity().isFinishing());
        // The bind request names the logged-in account by its user_id.
        JSONObject sent = serverRequests("usercenter/bind_email").get(binds).getJSONObject("params");
        assertEquals(id, sent.getString("user_id"));

        got.clear();
        users().bindEmail(game, bindHandler());
        bind = showing(openedScreens(), BindEmailFragment.class);
        type(bind, new int[] { R.id.bindemail_edittext }, uniqueEmail());
        // A second bind on the same account is refused with -120, shown as a toast; the return
        // button then reports cancel and closes the screens.
        toastAfter(bind, R.id.bindemail_sure_btn, NetworkUtil.getErrorMessage(-120));
        tap(view(bind, R.id.bindemail_return_btn));
        assertEquals(Arrays.asList("cancel"), got);
        assertTrue(bind.getActivity().isFinishing());

        // the stored login is still the account's: the next start logs in with it
        got.clear();
        // requestFast now logs in with the stored account at once, with no screen to tap, and the
        // id it returns is unchanged by the binding.
        users().requestFast(game, loginHandler());
        until(() -> !got.isEmpty());
        assertEquals(Arrays.asList("login " + id), got);
    }

    @Test
    public void guestUpgradeReplacesTheStoredGuestWithTheAccount() throws Exception {
        User guest = guest();
        // Records the upgraded user's id, display name and type in one string.
        users().requestUpgrade(game, new UserUpgradeHandler() {
            public void onUpgradeSuccess(User user) { got.add("upgraded " + user.getUserId() + " " + user.getDisplayName() + " " + user.getUserType()); }
            public void onUpgradeFailed() { got.add("failed"); }
            public void onUserCancel() { got.add("cancel"); }
        });
        ChooseUpgradeFragment choose = showing(openedScreens(), ChooseUpgradeFragment.class);
        // The garnetix_bind_garnetix button of the choose-upgrade screen leads to the username,
        // password and email form.
        GuestUpgradeFragment form = next(choose, R.id.garnetix_bind_garnetix, GuestUpgradeFragment.class);
        String name = newName();
        type(form, UPGRADE, name, "secret1", uniqueEmail());
        int upgrades = serverRequests("usercenter/guest_upgrade").size();
        // With the agreement unticked the tap only raises a toast and sends no guest_upgrade
        // request.
        toastAfter(form, R.id.guest_upgrade_upgrade_btn, GarnetixString.please_accept_agreement);
        assertEquals(upgrades, serverRequests("usercenter/guest_upgrade").size());

        // "Hide password" starts ticked with the password hidden; a tap shows it
        assertEquals(R.drawable.garnetix_checkbox_checked, icon(form, R.id.guest_upgrade_show_password_checkbox));
        // The visible-password variation is checked through the variation mask, since the input
        // type also holds the text class bits.
        tap(view(form, R.id.guest_upgrade_show_password_layout));
        assertEquals(R.drawable.garnetix_checkbox_normal, icon(form, R.id.guest_upgrade_show_password_checkbox));
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) view(form, R.id.guest_upgrade_password_edittext)).getInputType() & InputType.TYPE_MASK_VARIATION);

        tap(view(form, R.id.guest_upgrade_rules_layout));
        tap(view(form, R.id.guest_upgrade_upgrade_btn));
        until(() -> !got.isEmpty());
        // The upgraded user keeps the guest's user id but takes the new name and the type
        // "garnetix".
        assertEquals(Arrays.asList("upgraded " + guest.getUserId() + " " + name + " garnetix"), got);
        assertTrue(form.getActivity().isFinishing());
        SessionManager table = GarnetixController.getInstance().getHelper();
        // The stored accounts now hold only the new name, of type "garnetix" with its password, so
        // the guest entry was replaced rather than kept beside it.
        assertEquals(Arrays.asList(name), Arrays.asList(table.getAccountNames()));
        assertEquals("garnetix", table.getAccountType(name));
        assertEquals("secret1", table.getPassword(name));

        got.clear();
        users().requestFast(game, loginHandler());
        until(() -> !got.isEmpty());
        // A later fast login uses the stored account and returns the same id, no longer of the
        // guest type.
        assertEquals(Arrays.asList("login " + guest.getUserId()), got);
        assertFalse("garnetix_guest".equals(users().getActiveUser().getUserType()));
    }

    @Test
    public void remindingScreensLeadWhereTheirButtonsSay() throws Exception {
        guest();
        int facebookLogins = serverRequests("usercenter/logintp").size();
        // A null handler is accepted; this test follows the screens and the logintp request count
        // instead of callbacks.
        users().requestUpgrade(game, null);
        ChooseUpgradeFragment choose = showing(openedScreens(), ChooseUpgradeFragment.class);
        UpgradeRemindingFragment upgrade = next(choose, R.id.garnetix_bind_facebook, UpgradeRemindingFragment.class);
        // Return goes back to the same ChooseUpgradeFragment instance, not a new one.
        assertEquals(choose, next(upgrade, R.id.upgrade_reminding_return, ChooseUpgradeFragment.class));
        upgrade = next(choose, R.id.garnetix_bind_facebook, UpgradeRemindingFragment.class);
        // Sets the account the Facebook login reports, so the sure button completes a third-party
        // login that the server records under usercenter/logintp.
        LoginManager.setAccount("fb-remind-bind", "fb-remind-bind-user");
        Activity upgradeScreens = upgrade.getActivity();
        tap(view(upgrade, R.id.upgrade_sure_btn));
        until(() -> upgradeScreens.isFinishing());
        assertEquals(facebookLogins + 1, serverRequests("usercenter/logintp").size());

        users().requestSwitchUser(game, null, false);
        OriginalLoginActivity screens = openedScreens();
        // With a stored guest, switching user shows TouristLoginFragment; child 0 of its
        // third-party row opens the switch reminder.
        TouristLoginFragment stored = showing(screens, TouristLoginFragment.class);
        tap(((ViewGroup) view(stored, R.id.touristlogin_tplogin_layout)).getChildAt(0));
        SwitchRemindingFragment remind = showing(screens, SwitchRemindingFragment.class);
        assertEquals(stored, next(remind, R.id.swicht_reminding_return, TouristLoginFragment.class));
        tap(((ViewGroup) view(stored, R.id.touristlogin_tplogin_layout)).getChildAt(0));
        remind = showing(screens, SwitchRemindingFragment.class);
        LoginManager.setAccount("fb-remind-login", "fb-remind-login-user");
        // Confirming the reminder logs in with the second Facebook account and closes the screens,
        // the second logintp request of this test.
        tap(view(remind, R.id.swicht_sure_btn));
        until(() -> screens.isFinishing());
        assertEquals(facebookLogins + 2, serverRequests("usercenter/logintp").size());
    }

    @Test
    public void closingTheGuestsBindScreenCancels() throws Exception {
        guest();
        users().bindEmail(game, bindHandler());
        // For a guest, bindEmail shows the upgrade form instead of the email-only screen, and its
        // return button reports cancel to the bind handler.
        GuestUpgradeFragment form = showing(openedScreens(), GuestUpgradeFragment.class);
        tap(view(form, R.id.guest_upgrade_return_btn));
        assertEquals(Arrays.asList("cancel"), got);
    }

    @Test
    public void preLoginGetsTheServersDataOrItsFailureAndGameUserInfoNeedsAUser() throws Exception {
        PreLoginHandler handler = new PreLoginHandler() {
            public void onSuccess(String data) { got.add(data); }
            public void onFailed(String message) { got.add("failed " + message); }
        };
        users().preLogin(game, "facebook", "code=c1&state=two%20words", handler);
        until(() -> !got.isEmpty());
        // The reply's data holds the key as type and the query parsed into fields, with %20
        // decoded to a space.
        JSONObject data = new JSONObject(got.get(0));
        assertEquals("facebook", data.getString("type"));
        assertEquals("two words", data.getJSONObject("query").getString("state"));

        got.clear();
        // With the server set down, preLogin reports onFailed with a message; the switch is set
        // back so later requests succeed.
        setServer("down", "true");
        users().preLogin(game, "facebook", "code=c2", handler);
        until(() -> !got.isEmpty());
        assertTrue(got.get(0), got.get(0).startsWith("failed "));
        setServer("down", "false");

        int infos = serverRequests("usercenter/set_game_info").size();
        UserManager.GameUserInfo hero = new UserManager.GameUserInfo().setServerId("s1").setUsername("Hero").setUserId("g7");
        // With no active user, bindGameUserInfo sends nothing: the count is unchanged after 300
        // ms.
        users().bindGameUserInfo(hero);
        idleFor(300);
        assertEquals(infos, serverRequests("usercenter/set_game_info").size());
        String id = guest().getUserId();
        users().bindGameUserInfo(hero);
        until(() -> serverRequests("usercenter/set_game_info").size() == infos + 1);
        // Once a guest is active, one set_game_info request carries the guest's user id and the
        // game's name, id and server.
        JSONObject sent = serverRequests("usercenter/set_game_info").get(infos).getJSONObject("params");
        assertEquals(id + " Hero g7 s1", sent.getString("user_id") + " " + sent.getString("game_user_name") + " "
                + sent.getString("game_user_id") + " " + sent.getString("game_server_id"));
    }
}
