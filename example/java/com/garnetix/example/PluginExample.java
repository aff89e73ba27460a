package com.garnetix.example;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.peltetra.framework.IAPWrapper;
import com.peltetra.framework.InterfaceShare;
import com.peltetra.framework.InterfaceSocial;
import com.peltetra.framework.InterfaceUser;
import com.peltetra.framework.PluginWrapper;
import com.peltetra.framework.ShareWrapper;
import com.peltetra.framework.SocialWrapper;
import com.peltetra.framework.UserWrapper;

import java.util.Collections;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The plug-in framework's part, as the host does it for a game: it creates the plug-ins of
 * com.peltetra.framework by class name with the game's activity, calls them and prints what they
 * report. Run it with the README's start command and -Dtest=PluginExample.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

    @Test
    public void run() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        game.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        PluginWrapper.init(game);
        InterfaceUser user = (InterfaceUser) create("UserMovgaall", game);
        create("IAPOnlineMovgaall", game);
        InterfaceShare share = (InterfaceShare) create("ShareGarnetixFacebook", game);
        InterfaceSocial social = (InterfaceSocial) create("SocialGarnetixFacebook", game);
        idle(30);

        System.out.println("host: login");
        user.login();
        idle(30);
        System.out.println("host: screen opened by the login: "
                + Shadows.shadowOf(game.getApplication()).getNextStartedActivity());
        Hashtable<String, String> link = new Hashtable<String, String>();
        link.put("text", "Come and play");
        link.put("url", "https://game.example/invite");
        System.out.println("host: share");
        share.share(link);
        System.out.println("host: invite");
        social.inviteFriend(Collections.singletonMap("message", "Come and play"));
        System.out.println("host: udid " + user.getClass().getMethod("getUdid").invoke(user));
        idle(10);

        System.out.println("host: user results " + UserWrapper.getActionResults());
        System.out.println("host: pay results " + IAPWrapper.getPayResults());
        System.out.println("host: share results " + ShareWrapper.getShareResults());
        System.out.println("host: social results " + SocialWrapper.getSocialResults());
    }

    /** A plug-in created as the host creates it: by class name, with a (Context) constructor. */
    private static Object create(String name, Activity game) throws Exception {
        System.out.println("host: create " + name);
        return Class.forName("com.peltetra.framework." + name).getConstructor(Context.class).newInstance(game);
    }

    private static void idle(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
