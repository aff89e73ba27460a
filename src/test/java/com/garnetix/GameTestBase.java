package com.garnetix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.api.request.ConnectThread;
import app.controller.ServerSettings;

import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.engine.GarnetixRunConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A game activity under Robolectric, GarnetixPlatform.init as the game calls it, waits that run
 * the main looper, and the platform stand-in server (stubs/server): its settings, which the
 * server reads on every request and which are restored after each test, and its request log.
 * The device's Keystore is KeystoreStandIn.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    static {
        KeystoreStandIn.install();
    }

    /** The results the init callback has received, in order. */
    protected final List<Integer> initResults = new ArrayList<Integer>();

    private static String originalSettings;

    /** A started game activity with the AppCompat theme the SDK's dialogs need. */
    protected Activity startGame() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        game.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return game;
    }

    /** The shipped settings file (assets/garnetix_config.xml) as the game's config. */
    protected GarnetixRunConfig shippedConfig(Activity game) {
        GarnetixPlatform.getApplication(game);
        return GarnetixRunConfig.initFromXML(game);
    }

    /** A game started and GarnetixPlatform.init run on it with the shipped settings, waited for. */
    protected Activity startedGame() throws Exception {
        Activity game = startGame();
        init(shippedConfig(game));
        waitFor(() -> !initResults.isEmpty());
        return game;
    }

    /** GarnetixPlatform.init(config, callback) with a callback that records into initResults. */
    protected void init(GarnetixRunConfig config) {
        GarnetixPlatform.init(config, new GarnetixPlatform.PlatformInitCompleteCallback() {
            @Override
            public void onPlatformInitComplete(int result) {
                initResults.add(result);
            }
        });
    }

    /** Runs the main looper until the condition holds; fails after about 20 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out waiting", condition.call());
    }

    /**
     * Waits for the condition and for the SDK's requests to end, then runs what their answers
     * posted: the game hears of a login on the request thread before the SDK has stored it.
     */
    protected static void waitForAnswer(Callable<Boolean> condition) throws Exception {
        waitFor(() -> condition.call() && requestsEnded());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean requestsEnded() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof ConnectThread) {
                return false;
            }
        }
        return true;
    }

    /** Runs the main looper for the given time, for what must not happen. */
    protected static void idleFor(long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets one setting of the stand-in server (stubs/server/platform-server.properties). */
    protected static void setServer(String key, String value) throws Exception {
        String settings = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.settings"))), StandardCharsets.UTF_8);
        if (originalSettings == null) {
            originalSettings = settings;
        }
        Matcher line = Pattern.compile("(?m)^" + Pattern.quote(key) + "=.*$").matcher(settings);
        String entry = key + "=" + value;
        settings = line.find() ? line.replaceFirst(Matcher.quoteReplacement(entry)) : settings + "\n" + entry + "\n";
        Files.write(Paths.get(System.getProperty("stub.settings")), settings.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Lets the test's requests end, so that none answers into the next test's platform, and
     * undoes the switch to the backup host that failed requests make.
     */
    @After
    public void restoreServerSettings() throws Exception {
        waitForAnswer(() -> true);
        ServerSettings.useBackupHost = false;
        if (originalSettings != null) {
            Files.write(Paths.get(System.getProperty("stub.settings")), originalSettings.getBytes(StandardCharsets.UTF_8));
            originalSettings = null;
        }
    }

    /** The requests the stand-in server has received on a path (e.g. "pingback/open"), oldest first. */
    protected static List<JSONObject> serverRequests(String path) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = new URL("https://api.platform.example/stub/requests").openStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        JSONArray all = new JSONArray(body.toString("UTF-8"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("path").equals(path)) {
                found.add(all.getJSONObject(i));
            }
        }
        return found;
    }
}
