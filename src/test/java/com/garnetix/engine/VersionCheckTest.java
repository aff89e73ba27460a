/*
 * initCheckingVersion sets the server's latest version relative to the installed versionCode,
 * turns on checkVersion, and runs init. A version equal to the installed one completes init with
 * no dialog; a newer one shows an update dialog. Choosing Download there finishes the game and
 * starts DownloadService with the file's URL. The download tests build that service from the
 * started intent and wait for its download thread to end. Depending on DownloadService.autoInstall
 * and on whether the whole file arrived, the service either starts the installer, leaves a
 * notification carrying the install intent, or stops itself without installing.
 */
package com.garnetix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.download.DownloadThread;

import com.garnetix.GameTestBase;
import com.garnetix.R;
import com.garnetix.service.DownloadService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Init with the settings' check-version flag on, against the stand-in's latest version. */
public class VersionCheckTest extends GameTestBase {

    private Activity game;

    /**
     * For example, with an installed versionCode of 5, newerBy 1 makes the server report 6 and
     * triggers the update dialog; newerBy 0 reports 5, which counts as current.
     */
    private void initCheckingVersion(int newerBy) throws Exception {
        game = startGame();
        int installed = game.getPackageManager().getPackageInfo(game.getPackageName(), 0).versionCode;
        setServer("latest_version_code", String.valueOf(installed + newerBy));
        GarnetixRunConfig config = shippedConfig(game);
        config.checkVersion = true;
        init(config);
    }

    /**
     * Returns the most recent AlertDialog once any dialog has been shown.
     */
    private AlertDialog waitForDialog() throws Exception {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theLatestVersionCompletesInit() throws Exception {
        initCheckingVersion(0);
        waitFor(() -> !initResults.isEmpty());
        assertEquals(GarnetixPlatform.PlatformInitCompleteCallback.SUCCESS, (int) initResults.get(0));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @After
    public void installAutomaticallyAgain() {
        // autoInstall is static and one test turns it off, so it is set back to true after every
        // test.
        DownloadService.autoInstall = true;
    }

    /** A newer version of 300000 bytes on offer: the player takes the download, which starts DownloadService. */
    private DownloadService download() throws Exception {
        // The file size set here reappears in the later checks: the downloaded file's length and
        // the progress bar's maximum are both 300000.
        setServer("download_size", "300000");
        initCheckingVersion(1);
        AlertDialog dialog = waitForDialog();
        assertEquals(game.getString(R.string.garnetix_checkverison_check_tittle), shadowOf(dialog).getTitle().toString());
        assertEquals(game.getString(R.string.garnetix_checkverison_check_message), shadowOf(dialog).getMessage().toString());
        assertEquals("Download", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click, which starts the service and finishes the game,
        // before the asserts.
        idleFor(0);
        Intent start = shadowOf(game).getNextStartedService();
        assertEquals("https://api.platform.example/stub/files/game-update.apk", start.getStringExtra("download_url"));
        assertTrue(game.isFinishing());
        // The service is started by hand from the intent the game sent; running its start command
        // begins the download.
        return Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
    }

    @Test
    public void aNewerVersionOffersTheDownloadWhichFetchesAndAsksToInstall() throws Exception {
        DownloadService service = download();
        // With autoInstall on, the service itself opens the installer once the download is
        // complete.
        waitFor(() -> shadowOf(service).peekNextStartedActivity() != null);
        Intent install = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file's full 300000 bytes show that the whole download arrived before the installer
        // was opened.
        assertEquals(300000, new File(install.getData().getPath()).length());
        // Inflates the foreground notification's remote views to read the file name and the
        // progress bar.
        View status = shadowOf(service).getLastForegroundNotification().contentView.apply(game, null);
        assertEquals("game-update.apk", ((TextView) status.findViewById(R.id.garnetix_download_text)).getText().toString());
        ProgressBar progress = status.findViewById(R.id.garnetix_download_progress);
        assertEquals(300000, progress.getMax());
        assertTrue(progress.getProgress() > 0);
    }

    @Test
    public void withoutAutoInstallTheFinishedDownloadStaysNotifiedWithTheInstallIntent() throws Exception {
        // With autoInstall off, no installer activity is started; the install intent is carried by
        // a notification instead.
        DownloadService.autoInstall = false;
        DownloadService service = download();
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // running goes false before the finish notification is posted: wait for the thread's end.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread instanceof DownloadThread));
        // The finished download is looked up by the notification id the service posts it under.
        Notification finished = shadowOf(notifications).getNotification(777);
        assertEquals(game.getString(R.string.garnetix_checkverison_down_finish), finished.tickerText.toString());
        Intent install = shadowOf(finished.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(300000, new File(install.getData().getPath()).length());
        assertEquals(null, shadowOf(service).peekNextStartedActivity());
    }

    @Test
    public void aDownloadCutPartwayOrARestartWithoutItsIntentInstallsNothing() throws Exception {
        // The server sends only 100000 of the 300000 bytes, so the file is incomplete and nothing
        // may be installed.
        setServer("download_sent", "100000");
        DownloadService service = download();
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread instanceof DownloadThread));
        assertNull(shadowOf(service).peekNextStartedActivity());
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A restart without an intent has no URL to fetch: it returns START_NOT_STICKY, so the
        // system does not restart it again, and the service stops itself.
        DownloadService restarted = Robolectric.buildService(DownloadService.class).create().get();
        assertEquals(Service.START_NOT_STICKY, restarted.onStartCommand(null, 0, 1));
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    @Test
    public void cancellingTheUpdateFinishesTheGame() throws Exception {
        // Cancelling finishes the game, starts no service and never calls the init callback.
        initCheckingVersion(1);
        waitForDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertTrue(game.isFinishing());
        assertEquals(null, shadowOf(game).getNextStartedService());
        assertTrue(initResults.isEmpty());
    }

    @Test
    public void aFailedCheckShowsTheFailureDialog() throws Exception {
        // Makes the version check fail, which shows the failure dialog; its positive button
        // finishes the game without completing init.
        setServer("down", "true");
        initCheckingVersion(0);
        AlertDialog dialog = waitForDialog();
        assertEquals(game.getString(R.string.garnetix_checkverison_faile_mesage), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(game.isFinishing());
        assertTrue(initResults.isEmpty());
    }
}
