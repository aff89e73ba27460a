package com.garnetix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.R;

import app.controller.GarnetixController;

import com.garnetix.engine.manager.impl.GarnetixPaymentManagerImpl;
import com.garnetix.engine.manager.impl.UserManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GarnetixPlatformInitTest {

    private final List<Integer> results = new ArrayList<Integer>();

    private final GarnetixPlatform.PlatformInitCompleteCallback callback = new GarnetixPlatform.PlatformInitCompleteCallback() {
        @Override
        public void onPlatformInitComplete(int result) {
            results.add(result);
        }
    };

    private Activity game() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        return activity;
    }

    private void waitForInit() throws InterruptedException {
        for (int i = 0; i < 50 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initReadsTheShippedSettingsAndCreatesTheManagers() throws Exception {
        Activity game = game();
        assertTrue(RuntimeEnvironment.getApplication() instanceof GarnetixApplication);

        GarnetixPlatform.init(game, callback);
        waitForInit();

        assertEquals(GarnetixPlatform.PlatformInitCompleteCallback.SUCCESS, (int) results.get(0));
        assertEquals("2019102100000000", GarnetixController.sdkVersion);
        GarnetixPlatform platform = GarnetixPlatform.getInstance(game);
        assertTrue(platform.getUserManager() instanceof UserManagerImpl);
        assertTrue(platform.getPaymentManager() instanceof GarnetixPaymentManagerImpl);
        assertNotNull(platform.getTrackManager());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aWrongSdkVersionShowsTheConfigurationError() throws Exception {
        Activity game = game();
        GarnetixPlatform.getApplication(game);
        GarnetixRunConfig config = GarnetixRunConfig.initFromXML(game);
        config.sdk_version = "2020010100000000";

        GarnetixPlatform.init(config, callback);
        waitForInit();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView text = (TextView) dialog.getWindow().findViewById(com.garnetix.R.id.errortext);
        assertEquals("assets sdkverison don't  match the sdk veriosn ！", text.getText().toString());
        dialog.getWindow().findViewById(com.garnetix.R.id.msg_ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
