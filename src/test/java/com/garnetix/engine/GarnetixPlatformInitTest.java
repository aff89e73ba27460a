/*
 * These tests check GarnetixPlatform.init against the settings shipped with the app. The first
 * test checks that a successful init reports SUCCESS through the callback, sets the controller's
 * sdkVersion, creates the user, payment and track managers, and shows no dialog. The second
 * changes only sdk_version in a copy of the shipped config, so that init shows the configuration
 * error dialog instead.
 */
package com.garnetix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import app.controller.GarnetixController;

import com.garnetix.GameTestBase;
import com.garnetix.engine.manager.impl.GarnetixPaymentManagerImpl;
import com.garnetix.engine.manager.impl.UserManagerImpl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class GarnetixPlatformInitTest extends GameTestBase {

    @Test
    public void initReadsTheShippedSettingsAndCreatesTheManagers() throws Exception {
        Activity game = startGame();
        assertTrue(RuntimeEnvironment.getApplication() instanceof GarnetixApplication);

        // init answers asynchronously: initResults::add records the callback's result code, and
        // waitFor blocks until it arrives.
        GarnetixPlatform.init(game, initResults::add);
        waitFor(() -> !initResults.isEmpty());

        assertEquals(GarnetixPlatform.PlatformInitCompleteCallback.SUCCESS, (int) initResults.get(0));
        // The controller holds the version read from the shipped settings, and the test compares
        // it digit for digit.
        assertEquals("2019102100000000", GarnetixController.sdkVersion);
        GarnetixPlatform platform = GarnetixPlatform.getInstance(game);
        assertTrue(platform.getUserManager() instanceof UserManagerImpl);
        assertTrue(platform.getPaymentManager() instanceof GarnetixPaymentManagerImpl);
        assertNotNull(platform.getTrackManager());
        // A successful init shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aWrongSdkVersionShowsTheConfigurationError() throws Exception {
        // shippedConfig returns the config as shipped, and only its version is changed before it
        // is passed to init.
        GarnetixRunConfig config = shippedConfig(startGame());
        config.sdk_version = "2020010100000000";

        init(config);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView text = (TextView) dialog.getWindow().findViewById(com.garnetix.R.id.errortext);
        // The text is compared exactly as the dialog shows it, including the double space and the
        // full-width exclamation mark.
        assertEquals("assets sdkverison don't  match the sdk veriosn ！", text.getText().toString());
        // The OK button dismisses the error dialog.
        dialog.getWindow().findViewById(com.garnetix.R.id.msg_ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
