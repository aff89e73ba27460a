package com.peltetra.framework;

import android.app.Activity;
import android.view.ViewGroup;

import app.login.ui.LoginFragment3;

import com.garnetix.LoginTestBase;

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

    /** The results reported after the first `from` of them. */
    protected static List<PluginResult> since(List<PluginResult> all, int from) {
        return all.subList(from, all.size());
    }

    /** Logs a new guest in on the login screens that a plug-in's login opened. */
    protected static void guestOnTheLoginScreens() throws Exception {
        LoginFragment3 choose = showing(openedScreens(), LoginFragment3.class);
        tap(((ViewGroup) choose.getView()).getChildAt(3));
    }
}
