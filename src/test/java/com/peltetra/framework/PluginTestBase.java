package com.peltetra.framework;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import app.login.ui.ChooseLoginFragment;

import com.garnetix.LoginTestBase;

import org.junit.After;

import java.lang.reflect.Field;
import java.util.List;

/**
 * A new game process in which the host framework (the stand-in in stubs/) starts with the game's
 * activity, as it does before it creates any plug-in by class name.
 */
public abstract class PluginTestBase extends LoginTestBase {

    protected Activity game;

    /** A started game whose host framework holds it; the plug-ins' static state as at start. */
    protected void startHost() throws Exception {
        for (String name : new String[] { "isInited", "mInstance" }) {
            Field field = MovgaallWrapper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("isInited") ? (Object) false : null);
        }
        MovgaallWrapper.setLogined(false);
        MovgaallWrapper.mILoginCallback = null;
        game = startGame();
        PluginWrapper.init(game);
    }

    /**
     * Lets the plug-in's delayed currency fetches (Timers of 8 s and 12 s after a login) run in
     * this test: one that fired later would call into another test's platform.
     */
    @After
    public void runTheDelayedFetches() throws Exception {
        // A login schedules them on its request thread, after the game has heard of it.
        waitForAnswer(() -> true);
        // A Timer's thread leaves its timed wait for a moment when it is notified: none is pending
        // once three looks in a row find none.
        int clear = 0;
        for (int i = 0; i < 400 && clear < 3; i++) {
            clear = timerPending() ? 0 : clear + 1;
            idleFor(50);
        }
        assertEquals("a delayed fetch is still pending", 3, clear);
    }

    private static boolean timerPending() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && thread.getState() == Thread.State.TIMED_WAITING) {
                return true;
            }
        }
        return false;
    }

    /** The results reported after the first `from` of them. */
    protected static List<PluginResult> since(List<PluginResult> all, int from) {
        return all.subList(from, all.size());
    }

    /** Logs a new guest in on the login screens that a plug-in's login opened. */
    protected static void guestOnTheLoginScreens() throws Exception {
        ChooseLoginFragment choose = showing(openedScreens(), ChooseLoginFragment.class);
        tap(((ViewGroup) choose.getView()).getChildAt(3));
    }
}
