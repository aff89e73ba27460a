package com.garnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.api.request.RegisterRequest;
import app.login.ui.LoginBaseFragment;

import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.entity.User;
import com.garnetix.event.handler.UserLoginHandler;
import com.garnetix.manager.UserManager;
import com.garnetix.ui.origin.OriginalLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The login screens (OriginalLoginActivity and the fragments of app.login.ui) as a player uses
 * them: the screens the SDK opens, the fragment they show, and taps.
 */
public abstract class LoginTestBase extends GameTestBase {

    private static int accounts;

    /** What the game's handlers received, e.g. "login 12", "cancel", "old 3", "bound a@b.example". */
    protected final List<String> got = new ArrayList<String>();

    protected static UserManager users() {
        return GarnetixPlatform.getInstance().getUserManager();
    }

    protected UserLoginHandler loginHandler() {
        return new UserLoginHandler() {
            public void onLoginSuccess(User user) { got.add("login " + user.getUserId()); }
            public void onLoginFailed() { got.add("failed"); }
            public void onUserCancel() { got.add("cancel"); }
        };
    }

    /** Runs the main looper, advancing its clock, until the condition holds. */
    protected static void until(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** The login activity the SDK started last, created and shown. */
    protected static OriginalLoginActivity openedScreens() throws Exception {
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OriginalLoginActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(OriginalLoginActivity.class, started).setup().get();
    }

    /** Waits until the screens show a fragment of this type with its view, and the flip is over. */
    @SuppressWarnings("unchecked")
    protected static <T extends LoginBaseFragment> T showing(OriginalLoginActivity screens, Class<T> type) throws Exception {
        until(() -> type.isInstance(screens.currentFragment) && screens.currentFragment.getView() != null
                && (screens.fragmentContainer.getAnimation() == null || screens.fragmentContainer.getAnimation().hasEnded()));
        return (T) screens.currentFragment;
    }

    /** A tap as a player makes it: only on a shown, clickable view. */
    protected static void tap(View view) {
        assertEquals("not shown", View.VISIBLE, view.getVisibility());
        assertTrue("not clickable", view.isClickable());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <V extends View> V view(LoginBaseFragment screen, int id) {
        return screen.getView().findViewById(id);
    }

    /** A new account on the stand-in; returns its user id. */
    protected static String register(String username, String password) throws Exception {
        final String[] id = new String[1];
        new RegisterRequest(username, password, "") {
            public void onRegisterSuccess(String name, String pw, String userId, String encrypted) { id[0] = userId; }
            public void onRegisterFailed(int code, String message) { id[0] = "failed " + code; }
        }.connect();
        until(() -> id[0] != null);
        return id[0];
    }

    protected static String newName() {
        return "player" + System.nanoTime() % 100000000 + accounts++;
    }
}
