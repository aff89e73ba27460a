/*
 * The server answers set with setServer make the app-open pingback report maintenance, which
 * starts SystemMaintenanceActivity from the game. openMaintenance builds that screen from the
 * started intent and checks its message. The tests then press its button, which asks the server
 * again, or press back, which turns the screen into an exit prompt.
 */
package com.garnetix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import app.maintenance.ExitClickListener;

import com.garnetix.GameTestBase;
import com.garnetix.R;
import com.garnetix.ui.SystemMaintenanceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Maintenance reported on the app-open pingback, and the maintenance screen. */
public class MaintenanceTest extends GameTestBase {

    /**
     * The server values must be set before startGame and init, because the pingback made during
     * init reads them.
     */
    private SystemMaintenanceActivity openMaintenance() throws Exception {
        setServer("maintenance", "true");
        setServer("maintenance_text", "Back at noon");
        final Activity game = startGame();
        init(shippedConfig(game));
        // The pingback answers asynchronously, so the test waits until the game has started an
        // activity.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(SystemMaintenanceActivity.class.getName(), opened.getComponent().getClassName());
        // Building the screen from the same intent gives it the extras the game put there,
        // including the text checked next.
        SystemMaintenanceActivity screen = Robolectric.buildActivity(SystemMaintenanceActivity.class, opened).setup().get();
        assertEquals("Back at noon", screen.messageView.getText().toString());
        return screen;
    }

    @Test
    public void itsButtonAsksAgainAndShowsTheNewTextThenClosesWhenMaintenanceIsOver() throws Exception {
        final SystemMaintenanceActivity screen = openMaintenance();
        setServer("maintenance_text", "Back at one");
        // Maintenance is still on, so the first press only refreshes the text with the server's
        // new message.
        screen.confirmButton.performClick();
        waitFor(() -> screen.messageView.getText().toString().equals("Back at one"));

        setServer("maintenance", "false");
        // With maintenance now off, the next press closes the screen.
        screen.confirmButton.performClick();
        waitFor(screen::isFinishing);
    }

    @Test
    public void backOffersToLeaveTheGame() throws Exception {
        SystemMaintenanceActivity screen = openMaintenance();
        // A back press swaps the title and message for the exit-game strings and hides the
        // settings image.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(screen.getString(R.string.garnetix_exit_game), screen.titleView.getText().toString());
        assertEquals(screen.getString(R.string.garnetix_exit_game_content), screen.messageView.getText().toString());
        assertEquals(View.GONE, screen.settingImage.getVisibility());
        // The button now leaves the game: ExitClickListener finishes every activity and ends the process.
        assertTrue(shadowOf(screen.confirmButton).getOnClickListener() instanceof ExitClickListener);
    }
}
