package com.garnetix.example;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Starts the example game under Robolectric, the Android host here, and runs its main looper
 * until the SDK has answered. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() throws Exception {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.out.println("game: screen opened by the SDK: " + Shadows.shadowOf(game).peekNextStartedActivity());
    }
}
