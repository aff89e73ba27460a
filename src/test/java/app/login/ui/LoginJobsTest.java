/*
 * Tests drive the SDK's login flows the way a game does: each test starts from an initialized game
 * activity, calls the user manager for a fast login, a user switch or a logout with recording
 * handlers, and then taps real views on the login activity's fragments. The results are checked in
 * four places: the handler log `got`, the bus log `loginEvents`, request counts on the test
 * server, and the saved account table. The helpers build on each other: `firstStart` opens the
 * choose screen, `accountScreen` and `guest` tap its children, and `logIn` types and waits. Waits
 * go through `waitForAnswer`, so request threads end and their posted work runs before any assert.
 */
package app.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.request.NetworkUtil;
import app.controller.GarnetixController;
import app.util.SessionManager;

import com.garnetix.LoginTestBase;
import com.garnetix.R;
import com.garnetix.entity.User;
import com.garnetix.event.Handle;
import com.garnetix.event.UserLoginEvent;
import com.garnetix.event.handler.EventHandler;
import com.garnetix.event.handler.SwitchUserHandler;
import com.garnetix.event.handler.UserLogoutHandler;
import com.garnetix.ui.origin.OriginalLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Provider;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The login jobs as a player does them: the game's calls, the real screens under
 * Robolectric, and the platform stand-in server.
 */
public class LoginJobsTest extends LoginTestBase {

    /** The result of every UserLoginEvent on the bus, so that a stray cancel shows. */
    final List<Integer> loginEvents = new ArrayList<Integer>();
    Activity game;

    /**
     * Registers the bus handler only after `startedGame` has waited for the init result. From then
     * on, `loginEvents` records every `UserLoginEvent` raised by the test's own actions. The tests
     * expect 0 after each login and 1 after each cancel.
     */
    @Before
    public void startTheGame() throws Exception {
        game = startedGame();
        GarnetixController.getInstance().getEventBus().register(new EventHandler() {
            @Handle(UserLoginEvent.class)
            void on(UserLoginEvent event) {
                loginEvents.add(event.getResult());
            }
        });
    }

    /**
     * Turns each switch callback into a string in `got`, such as "new <id>", "old <id>", "cancel"
     * or "failed", so tests can compare the whole ordered sequence against one list.
     */
    SwitchUserHandler switchHandler() {
        return new SwitchUserHandler() {
            public void onNewUserLogin(User user) { got.add("new " + user.getUserId()); }
            public void onOldUserLogout(User user) { got.add("old " + user.getUserId()); }
            public void onUserCancel() { got.add("cancel"); }
            public void onLoginFailed() { got.add("failed"); }
        };
    }

    /**
     * Opens the login activity directly with stage extras, bypassing the user manager. `setup()`
     * takes it through create, start and resume, so its first fragment is already showing. The
     * validation test uses two combinations: "SWITCH_ACTIVITY" with true, and "LOGIN_STAGE" with
     * false.
     */
    static OriginalLoginActivity screensAt(String stage, boolean loginStage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OriginalLoginActivity.class)
                .putExtra("IK_REQUEST_STAGE", stage).putExtra("LOGIN_SWITCH_IS_LOGIN_STAGE", loginStage);
        return Robolectric.buildActivity(OriginalLoginActivity.class, intent).setup().get();
    }

    /** The choose-login screen that a first start opens. */
    ChooseLoginFragment firstStart() throws Exception {
        // A fast login that finds no usable stored login opens the choose screen. Guests are shown
        // this screen too, and its guest button then reuses the stored guest.
        users().requestFast(game, loginHandler());
        return showing(openedScreens(), ChooseLoginFragment.class);
    }

    /** The account login screen, from the first screen's account button. */
    LoginFragment accountScreen() throws Exception {
        ChooseLoginFragment choose = firstStart();
        OriginalLoginActivity screens = (OriginalLoginActivity) choose.getActivity();
        // Child 1 of the choose screen's root is the account button. The other tests tap child 2
        // for the third-party button and child 3 for the guest button.
        tap(((ViewGroup) choose.getView()).getChildAt(1));
        return showing(screens, LoginFragment.class);
    }

    /**
     * Only fills both fields and does not press login, so the validation test can tap the button
     * and inspect the alerts itself.
     */
    static void type(LoginBaseFragment screen, String username, String password) {
        ((EditText) view(screen, R.id.login_username_edittext)).setText(username);
        ((EditText) view(screen, R.id.login_password_edittext)).setText(password);
    }

    /** Logs in with the account on a LoginFragment or SwitchUserLoginFragment and waits for the game's answer. */
    void logIn(LoginBaseFragment screen, String username, String password) throws Exception {
        // Takes the size before typing, so the wait ends on a new handler entry rather than on one
        // left over from earlier steps.
        int before = got.size();
        type(screen, username, password);
        tap(view(screen, R.id.login_login_btn));
        waitForAnswer(() -> got.size() > before);
    }

    /** A guest logged in from the first screen; returns it. */
    User guest() throws Exception {
        // The same new-entry wait as `logIn`. Once the requests have ended, the active user is the
        // guest that was just stored.
        int before = got.size();
        ChooseLoginFragment choose = firstStart();
        tap(((ViewGroup) choose.getView()).getChildAt(3));
        waitForAnswer(() -> got.size() > before);
        return users().getActiveUser();
    }

    @Test
    public void fastLoginUsesTheStoredLoginAndARefusedTokenOpensTheLoginScreens() throws Exception {
        String name = newName();
        String id = register(name, "secret1");
        logIn(accountScreen(), name, "secret1");
        got.clear();
        // Counts earlier token logins, because the server's log builds up across calls. The assert
        // then checks that exactly one more request arrives.
        int tokenLogins = serverRequests("usercenter/login_with_token").size();

        users().requestFast(game, loginHandler());
        until(() -> !got.isEmpty());
        assertEquals(Arrays.asList("login " + id), got);
        assertEquals(tokenLogins + 1, serverRequests("usercenter/login_with_token").size());
        // A successful token login opens no activity, so no login screen appears.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // the account's row is refreshed with the token login's new token
        waitForAnswer(() -> true);
        assertEquals(game.getSharedPreferences("GARNETIX_USERINFO", 0).getString("GARNETIX_LOGIN_TOKEN", null),
                GarnetixController.getInstance().getHelper().findAccount(name).get(SessionManager.COL_LOGINTOKEN));

        // Replaces the stored token with one the server does not accept. The next fast login then
        // falls back to the screen for a stored account, prefilled with its name, and reports
        // nothing to the handler.
        game.getSharedPreferences("GARNETIX_USERINFO", 0).edit().putString("GARNETIX_LOGIN_TOKEN", "refused").commit();
        got.clear();
        users().requestFast(game, loginHandler());
        TouristLoginFragment stored = showing(openedScreens(), TouristLoginFragment.class);
        assertEquals(name, ((EditText) view(stored, R.id.touris_login_username_edittext)).getText().toString());
        assertTrue(got.isEmpty());
    }

    @Test
    public void firstStartGuestButtonLogsInAGuestThatIsKeptForTheNextStart() throws Exception {
        // Counted before the first guest, so the second assert on the count shows that the first
        // guest sent one request and the second sent none.
        int guestLogins = serverRequests("usercenter/guest_login").size();
        User guest = guest();
        assertEquals("garnetix_guest", guest.getUserType());
        assertEquals(guestLogins + 1, serverRequests("usercenter/guest_login").size());
        String[] saved = GarnetixController.getInstance().getHelper().getAccountNames();
        // A guest login saves exactly one account row, and that row's user id matches the guest's
        // id.
        assertEquals(1, saved.length);
        assertEquals(guest.getUserId(), GarnetixController.getInstance().getHelper().findAccount(saved[0]).get(SessionManager.COL_USERID));

        got.clear();
        User again = guest();
        assertEquals(guest.getUserId(), again.getUserId());
        assertEquals(guestLogins + 1, serverRequests("usercenter/guest_login").size());
        // Idles for 300 ms so that any late duplicate login callback or event would show up. Two
        // guest logins should give exactly two 0 results on the bus.
        idleFor(300);
        assertEquals(Arrays.asList("login " + guest.getUserId()), got);
        assertEquals(Arrays.asList(0, 0), loginEvents);
    }

    @Test
    public void withoutAKeystoreTheGuestIsKeptForTheNextStart() throws Exception {
        // The provider is removed for this test only and restored in `finally`, so later tests in
        // the same JVM still find it. Even without it, the second guest reuses the first one and
        // sends no new guest login.
        Provider keystore = Security.getProvider("AndroidKeyStore");
        Security.removeProvider("AndroidKeyStore");
        try {
            User guest = guest();
            // Counted after the first guest, so equality means the second `guest()` sent no
            // request.
            int guestLogins = serverRequests("usercenter/guest_login").size();
            got.clear();
            assertEquals(guest.getUserId(), guest().getUserId());
            assertEquals(guestLogins, serverRequests("usercenter/guest_login").size());
        } finally {
            Security.addProvider(keystore);
        }
    }

    @Test
    public void accountLoginOnBothLoginScreensSavesTheAccount() throws Exception {
        String first = newName();
        String firstId = register(first, "secret1");
        logIn(accountScreen(), first, "secret1");
        assertEquals(Arrays.asList("login " + firstId), got);

        String second = newName();
        String secondId = register(second, "secret2");
        // With auto login off, the next fast login opens the switch-user login screen instead of
        // logging in with the stored token. This lets the test cover the second login screen.
        users().enableAutoLogin(false);
        users().requestFast(game, loginHandler());
        logIn(showing(openedScreens(), SwitchUserLoginFragment.class), second, "secret2");
        assertEquals(Arrays.asList("login " + firstId, "login " + secondId), got);

        SessionManager table = GarnetixController.getInstance().getHelper();
        // Account names come newest first, so the second login is listed before the first.
        assertEquals(Arrays.asList(second, first), Arrays.asList(table.getAccountNames()));
        HashMap<String, String> row = table.findAccount(first);
        assertEquals("secret1", row.get(SessionManager.COL_PASSWORD));
        assertEquals(firstId, row.get(SessionManager.COL_USERID));
        assertEquals("garnetix", row.get(SessionManager.COL_USERTYPE));
        // the files hold the passwords encrypted only
        assertEquals("secret2", GarnetixController.getInstance().getAccountManager().getPassword());
        String kept = game.getSharedPreferences("GARNETIX_USERINFO", 0).getString("GARNETIX_PASSWORD_", "");
        assertTrue(kept, kept.length() > 16 && !kept.contains("secret2"));
        try (Cursor raw = GarnetixController.getInstance().getDatabase().query(SessionManager.TABLE,
                new String[] { SessionManager.COL_PASSWORD }, SessionManager.COL_USERNAME + " = ?", new String[] { first }, null, null, null)) {
            assertTrue(raw.moveToFirst());
            assertTrue(raw.getString(0), raw.getString(0).length() > 16 && !raw.getString(0).contains("secret1"));
        }
        // The idle catches any late extra event. Two account logins should give exactly two 0
        // results.
        idleFor(300);
        assertEquals(Arrays.asList(0, 0), loginEvents);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndPasswordAndClearButtonsWork() throws Exception {
        String name = newName();
        register(name, "secret1");
        LoginFragment screen = accountScreen();
        type(screen, name, "wrong12");
        tap(view(screen, R.id.login_login_btn));
        // A wrong password shows the server's message for code -104 as a toast. No handler entry
        // is added and the screen stays in place.
        until(() -> NetworkUtil.getErrorMessage(-104).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(got.isEmpty());
        assertTrue(screen.isAdded());

        EditText password = view(screen, R.id.login_password_edittext);
        password.requestFocus();
        password.setText("secret1");
        // Tapping the eye button twice shows the password and then hides it again, checked through
        // the field's transformation method.
        tap(view(screen, R.id.login_password_visible));
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(view(screen, R.id.login_password_visible));
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        EditText username = view(screen, R.id.login_username_edittext);
        username.requestFocus();
        username.setText("someone");
        // The username field is focused first, and the clear button then empties it.
        tap(view(screen, R.id.login_username_clear));
        assertEquals("", username.getText().toString());
    }

    @Test
    public void eachLoginScreenChecksUsernameThenPasswordAndSendsNothingOnAnAlert() throws Exception {
        int logins = serverRequests("usercenter/login").size();
        for (OriginalLoginActivity screens : Arrays.asList(screensAt("SWITCH_ACTIVITY", true), screensAt("LOGIN_STAGE", false))) {
            LoginBaseFragment screen = showing(screens, LoginBaseFragment.class);
            View userAlert = view(screen, R.id.login_username_alert);
            View passwordAlert = view(screen, R.id.login_password_alert);
            // username: 6 to 20 of letters, digits, _ . @; password: 6 to 20 characters
            for (String[] bad : new String[][] { { "", "secret1" }, { "abcde", "secret1" }, { "bad name!", "secret1" },
                    { "abcdefghijklmnopqrstu", "secret1" }, { "player1", "" }, { "player1", "12345" }, { "a@b.example", "123456789012345678901" } }) {
                type(screen, bad[0], bad[1]);
                tap(view(screen, R.id.login_login_btn));
                // The username is judged bad unless it is one of the two valid names. In that case
                // only the username alert must show; otherwise only the password alert must show.
                boolean userBad = !bad[0].equals("player1") && !bad[0].equals("a@b.example");
                assertEquals(bad[0], userBad, userAlert.getVisibility() == View.VISIBLE);
                assertEquals(bad[1], !userBad, passwordAlert.getVisibility() == View.VISIBLE);
                // Advances the main looper 4 s of looper time, so delayed work from one tap runs
                // before the next case starts.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            }
        }
        // No case reached the server: the count of account login requests is unchanged.
        assertEquals(logins, serverRequests("usercenter/login").size());
    }

    @Test
    public void storedAccountsDropdownListsFillsDeletesAndLogsIn() throws Exception {
        String[] names = { newName(), newName(), newName() };
        String[] ids = new String[3];
        SessionManager table = GarnetixController.getInstance().getHelper();
        for (int i = 0; i < 3; i++) {
            ids[i] = register(names[i], "secret" + i);
            // Saved with descending values 1000, 999 and 998. The table orders by this value, so
            // `names[0]` is the latest account and prefills the screen.
            table.save(names[i], "secret" + i, ids[i], names[i], "", "garnetix", 1000 - i, 1);
        }
        users().requestSwitchUser(game, switchHandler(), false);
        TouristLoginFragment screen = showing(openedScreens(), TouristLoginFragment.class);
        EditText username = view(screen, R.id.touris_login_username_edittext);
        assertEquals(names[0], username.getText().toString());

        // The clear button on this screen opens the dropdown. It lists the two other accounts, so
        // its entry 1 is `names[2]`.
        tap(view(screen, R.id.tourist_login_username_clear));
        assertTrue(screen.dropdownWindow.isShowing());
        ViewGroup list = (ViewGroup) screen.dropdownWindow.getContentView();
        assertEquals(2, screen.dropdownAdapter.getCount());
        View last = screen.dropdownAdapter.getView(1, null, list);
        assertEquals(names[2], ((TextView) last.findViewById(R.id.dropdown_textview)).getText().toString());
        // Deleting from the dropdown removes the row from the table and the entry from the
        // adapter, leaving one entry.
        tap(last.findViewById(R.id.dropdown_delete));
        assertNull(table.findAccount(names[2]));
        assertEquals(1, screen.dropdownAdapter.getCount());

        // Picking the remaining entry fills in `names[1]` and closes the dropdown. The login
        // button then logs that stored account in as the new user.
        tap(screen.dropdownAdapter.getView(0, null, list));
        assertEquals(names[1], username.getText().toString());
        assertFalse(screen.dropdownWindow != null && screen.dropdownWindow.isShowing());
        tap(view(screen, R.id.touristlogin_login_btn));
        until(() -> !got.isEmpty());
        assertEquals(Arrays.asList("new " + ids[1]), got);
    }

    @Test
    public void switchUserGivesTheOldUserLogoutAndTheNewUserLogin() throws Exception {
        User old = guest();
        String name = newName();
        String id = register(name, "secret1");
        got.clear();
        // With true, the switch opens the account login screen directly. The old user's logout
        // must be reported before the new user's login.
        users().requestSwitchUser(game, switchHandler(), true);
        logIn(showing(openedScreens(), LoginFragment.class), name, "secret1");
        idleFor(300);
        assertEquals(Arrays.asList("old " + old.getUserId(), "new " + id), got);
    }

    @Test
    public void logoutOfTheUserOrOfNobody() throws Exception {
        UserLogoutHandler logout = new UserLogoutHandler() {
            public void onLogoutSuccess(User user) { got.add("logout " + user.getUserId()); }
            public void onUserNotLogin() { got.add("not logged in"); }
        };
        // With nobody logged in, only the not-logged-in callback fires.
        users().requestLogout(logout);
        assertEquals(Arrays.asList("not logged in"), got);
        User guest = guest();
        users().requestLogout(logout);
        // `got` also collects the login handler's entry from `guest()`. After the logout, no user
        // is active.
        assertEquals(Arrays.asList("not logged in", "login " + guest.getUserId(), "logout " + guest.getUserId()), got);
        assertNull(users().getActiveUser());
    }

    @Test
    public void backingOutOfTheLoginScreensCancelsAndNothingElseDoes() throws Exception {
        LoginFragment account = accountScreen();
        OriginalLoginActivity screens = (OriginalLoginActivity) account.getActivity();
        // Back from the account screen returns to the choose screen without any callback. Back
        // from the choose screen cancels and finishes the activity.
        screens.onBackPressed();
        showing(screens, ChooseLoginFragment.class);
        assertTrue(got.isEmpty());
        screens.onBackPressed();
        assertEquals(Arrays.asList("cancel"), got);
        assertTrue(screens.isFinishing());

        got.clear();
        users().requestSwitchUser(game, switchHandler(), true);
        LoginFragment alone = showing(openedScreens(), LoginFragment.class);
        // When the login screen was opened on its own, its close button cancels the same way. Two
        // cancels give two 1 results on the bus.
        tap(view(alone, R.id.login_stage_close_btn));
        assertEquals(Arrays.asList("cancel"), got);
        assertTrue(alone.getActivity().isFinishing());
        assertEquals(Arrays.asList(1, 1), loginEvents);
    }

    @Test
    public void thirdPartyButtonsListTheSettingsPlatformsWithIconAndText() throws Exception {
        ChooseLoginFragment choose = firstStart();
        // Child 2 of the choose screen is the third-party button: an icon from its drawable, its
        // text string, and a click listener.
        ViewGroup facebook = (ViewGroup) ((ViewGroup) choose.getView()).getChildAt(2);
        assertEquals(R.drawable.garnetix_fb_icon, shadowOf(((ImageView) facebook.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(choose.getString(R.string.garnetix_facebooklogin_text), ((TextView) facebook.getChildAt(1)).getText().toString());
        assertTrue(facebook.hasOnClickListeners());

        OriginalLoginActivity screens = (OriginalLoginActivity) choose.getActivity();
        tap(((ViewGroup) choose.getView()).getChildAt(1));
        LoginFragment account = showing(screens, LoginFragment.class);
        ViewGroup row = view(account, R.id.login_tplogin_layout);
        // The account screen's third-party row holds exactly one button, and it uses the same
        // icon.
        assertEquals(1, row.getChildCount());
        assertEquals(R.drawable.garnetix_fb_icon, shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void accountTableSavesFindsAndRemovesAccounts() {
        SessionManager table = GarnetixController.getInstance().getHelper();
        table.save("alice1", "pw1", "11", "Alice", "t1", "garnetix", 100, 1);
        table.save("guest2", "pw2", "12", "player12", "t2", "garnetix_guest", 300, 1);
        // Saving an existing username replaces its row, so "alice1" ends up with "pw3", "t3" and
        // 200. Ordering by that value then puts "guest2" (300) first. A last argument of 0 keeps
        // "hidden" out of the list and out of `getLastAccount`, although its row can still be
        // found.
        table.save("alice1", "pw3", "11", "Alice", "t3", "garnetix", 200, 1);
        table.save("hidden", "pw4", "14", "Hidden", "t4", "garnetix", 400, 0);
        assertEquals(Arrays.asList("guest2", "alice1"), Arrays.asList(table.getAccountNames()));
        assertEquals("guest2", table.getLastAccount());
        assertEquals("pw3", table.getPassword("alice1"));
        assertEquals("garnetix_guest", table.getAccountType("guest2"));
        assertEquals("t3", table.findAccount("alice1").get(SessionManager.COL_LOGINTOKEN));
        assertNull(table.findAccount("nobody"));

        table.removeAccount("alice1");
        // Removes by account type, which takes out "guest2". Together with removing "alice1", this
        // leaves no listed names and no last account.
        table.remove("garnetix_guest");
        assertEquals(0, table.getAccountNames().length);
        assertNull(table.getLastAccount());

        // The record saved under "Hidden" updates the row found as "hidden". Its token becomes
        // "t5" and its password "pw4" is kept.
        table.saveLoginRecord("Hidden", "t5", "14", "garnetix", 500);
        assertEquals("t5", table.findAccount("hidden").get(SessionManager.COL_LOGINTOKEN));
        assertEquals("pw4", table.getPassword("hidden"));
    }
}
