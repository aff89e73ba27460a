package com.garnetix.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.R;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain game activity with an AppCompat theme, on which the platform is initialised the way a
 * game does it.
 */
public final class TestGame {

    /** Creates the game activity and runs GarnetixPlatform.init on it until its callback. */
    public static Activity start() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        final List<Integer> results = new ArrayList<Integer>();
        GarnetixPlatform.init(activity, new GarnetixPlatform.PlatformInitCompleteCallback() {
            @Override
            public void onPlatformInitComplete(int result) {
                results.add(result);
            }
        });
        for (int i = 0; i < 50 && results.isEmpty(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        return activity;
    }

    /** Runs what is posted to the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
