/*
 * Tests Facebook login and account binding. LoginManager.setAccount sets the account the Facebook
 * SDK reports, and each login sends usercenter/logintp to the test server, whose recorded requests
 * the tests inspect. Login goes either through the Facebook third platform's requestLogin or
 * through the login screen's Facebook button; binding goes through the upgrade screens or
 * requestBind. Handlers record results as words, and loginWithFacebook is public and static so
 * other test classes log players in the same way.
 */
package com.garnetix.engine.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.controller.GarnetixController;

import com.facebook.login.LoginManager;
import com.garnetix.GameTestBase;
import com.garnetix.R;
import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.entity.User;
import com.garnetix.event.handler.UserLoginHandler;
import com.garnetix.event.handler.UserUpgradeHandler;
import com.garnetix.ui.origin.OriginalLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Facebook login and bind through the Facebook stand-in and logintp on the stand-in server. */
public class FacebookTest extends GameTestBase {

    private final List<String> results = new ArrayList<String>();

    /**
     * Clears the Facebook account so later tests start signed out.
     */
    @After
    public void signOut() {
        LoginManager.setAccount(null, null);
    }

    /** Signs the account with this token in through Facebook.requestLogin, as the login screens do. */
    public static User loginWithFacebook(String token) throws Exception {
        // The account id is the token plus "-id"; a test that returns to an account repeats this
        // form.
        LoginManager.setAccount(token, token + "-id");
        // No activity is passed, and the result is read from the user manager's active user rather
        // than from a handler.
        GarnetixController.getInstance().getThirdPlatformManager().getThirdPlatformByName("Facebook").requestLogin(null);
        waitForAnswer(() -> GarnetixPlatform.getInstance().getUserManager().getActiveUser() != null);
        return GarnetixPlatform.getInstance().getUserManager().getActiveUser();
    }

    private UserLoginHandler loginHandler() {
        return new UserLoginHandler() {
            // The user type is added so a test can see which kind of login succeeded.
            public void onLoginSuccess(User user) { results.add("success " + user.getUserType()); }
            public void onLoginFailed() { results.add("failed"); }
            public void onUserCancel() { results.add("cancel"); }
        };
    }

    private UserUpgradeHandler upgradeHandler() {
        return new UserUpgradeHandler() {
            public void onUpgradeSuccess(User user) { results.add("upgraded " + user.getUserId() + " " + user.getUserType()); }
            public void onUpgradeFailed() { results.add("failed"); }
            public void onUserCancel() { results.add("cancel"); }
        };
    }

    /** The choose-login screen that requestFast opens on a first start. */
    private OriginalLoginActivity loginScreen(Activity game) {
        // On a first start requestFast opens the choose-login screen; it is built from the intent
        // the game started.
        GarnetixPlatform.getInstance().getUserManager().requestFast(game, loginHandler());
        return Robolectric.buildActivity(OriginalLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theFacebookButtonOnTheLoginScreenLogsTheSignedInAccountIn() throws Exception {
        Activity game = startedGame();
        LoginManager.setAccount("fb-button-token", "fb-button-user");

        OriginalLoginActivity screen = loginScreen(game);
        buttonWithText(screen.getWindow().getDecorView(), "Facebook").performClick();
        waitFor(() -> !results.isEmpty());

        // The Facebook login reports user type "facebook" and closes the login screen.
        assertEquals("[success facebook]", results.toString());
        assertTrue(screen.isFinishing());
        List<org.json.JSONObject> logins = serverRequests("usercenter/logintp");
        // The account's token is what the last logintp sent as access_token.
        assertEquals("fb-button-token", logins.get(logins.size() - 1).getJSONObject("params").getString("access_token"));
    }

    @Test
    public void requestLoginWithNoAccountIsACancelAndARefusedTokenFailsOnce() throws Exception {
        startedGame();
        ThirdPlatform facebook = GarnetixController.getInstance().getThirdPlatformManager().getThirdPlatformByName("Facebook");
        GarnetixPlatform.getInstance().registerEventHandler(loginHandler());
        // No account is set at this point, and the first answer is a cancel.
        facebook.requestLogin(null);
        waitFor(() -> !results.isEmpty());
        assertEquals("[cancel]", results.toString());

        results.clear();
        final int before = serverRequests("usercenter/logintp").size();
        // An empty token with an id, so the SDK reports an account with no usable token.
        LoginManager.setAccount("", "fb-no-token");
        GarnetixPlatform.getInstance().registerEventHandler(loginHandler());
        facebook.requestLogin(null);
        // The stand-in refuses an empty token with -28001, which the code tries three times more.
        waitForAnswer(() -> serverRequests("usercenter/logintp").size() == before + 4);
        assertEquals("[failed]", results.toString());
    }

    @Test
    public void theUpgradeScreensBindTheFacebookAccountToTheGuest() throws Exception {
        Activity game = startedGame();
        // A guest login gives a guest user to upgrade; its id must survive the bind.
        buttonWithText(loginScreen(game).getWindow().getDecorView(), "Guest").performClick();
        waitForAnswer(() -> !results.isEmpty());
        String guestId = GarnetixPlatform.getInstance().getUserManager().getActiveUser().getUserId();
        results.clear();

        LoginManager.setAccount("fb-bind-token", "fb-bind-user");
        GarnetixPlatform.getInstance().getUserManager().requestUpgrade(game, upgradeHandler());
        OriginalLoginActivity upgrade = Robolectric.buildActivity(OriginalLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        upgrade.findViewById(R.id.garnetix_bind_facebook).performClick();
        // The confirm button appears only after the Facebook option is clicked, so this waits for
        // it.
        waitFor(() -> upgrade.findViewById(R.id.upgrade_sure_btn) != null);
        upgrade.findViewById(R.id.upgrade_sure_btn).performClick();
        waitFor(() -> !results.isEmpty());

        // The upgraded user keeps the guest's id and now has type "facebook".
        assertEquals("[upgraded " + guestId + " facebook]", results.toString());
        // The new user type is also saved in the GARNETIX_USERINFO preferences.
        assertEquals("facebook", game.getSharedPreferences("GARNETIX_USERINFO", 0).getString("GARNETIX_USERTYPE", null));
    }

    @Test
    public void bindingAFacebookAccountThatAnotherUserHoldsFailsTheUpgrade() throws Exception {
        startedGame();
        // The held token's user is created and logged out, then a different Facebook user logs in.
        loginWithFacebook("fb-held-token");
        GarnetixController.getInstance().getUserSession().logout();
        loginWithFacebook("fb-other-token");

        // Switches the SDK back to the account another user already holds, with the same id form
        // as loginWithFacebook.
        LoginManager.setAccount("fb-held-token", "fb-held-token-id");
        GarnetixPlatform.getInstance().registerEventHandler(upgradeHandler());
        GarnetixController.getInstance().getThirdPlatformManager().getThirdPlatformByName("Facebook").requestBind();
        waitFor(() -> !results.isEmpty());

        assertEquals("[failed]", results.toString());
    }

    /**
     * Depth-first search that returns the ViewGroup directly holding a TextView with exactly this
     * text, not the TextView itself, so the click goes to that container; it returns null when
     * nothing matches.
     */
    private static View buttonWithText(View view, String text) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) {
                    return group;
                }
                View found = buttonWithText(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
