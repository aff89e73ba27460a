/*
 * Checks that the CppSupport bridge's login, switch-user and logout calls reach the user manager.
 * Login and switch each open OriginalLoginActivity with IK_REQUEST_STAGE set to their stage.
 * Logout with nobody logged in calls onUserNotLogin on the registered handler.
 */
package com.garnetix.engine.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garnetix.GameTestBase;
import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.entity.User;
import com.garnetix.event.handler.UserLogoutHandler;
import com.garnetix.ui.origin.OriginalLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class CppSupportTest extends GameTestBase {

    /**
     * Takes and removes the next activity started on the application, so each read sees the screen
     * opened by the latest bridge call.
     */
    private static Intent nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loginSwitchAndLogoutReachTheUserManager() throws Exception {
        Activity game = startedGame();
        final List<String> logouts = new ArrayList<String>();
        GarnetixPlatform.getInstance(game).registerEventHandler(new UserLogoutHandler() {
            public void onLogoutSuccess(User user) { logouts.add(user.getUserId()); }
            public void onUserNotLogin() { logouts.add("not logged in"); }
        });
        // Built with no arguments; its calls work through the platform that startedGame set up.
        CppSupport bridge = new CppSupport();

        bridge.requestLogin(game);
        Intent login = nextScreen();
        assertEquals(OriginalLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("CHOOSW_LOGIN_STATE", login.getStringExtra("IK_REQUEST_STAGE"));

        bridge.requestSwitchUser(game);
        assertEquals("SWITCH_ACTIVITY", nextScreen().getStringExtra("IK_REQUEST_STAGE"));

        bridge.requestLogout();
        // Nobody ever logged in, since the login screen was never driven, so logout reports "not
        // logged in".
        assertEquals("[not logged in]", logouts.toString());
    }
}
