/*
 * These tests drive GarnetixPlatform's lifecycle calls (release, activity start/stop/result) with
 * a recording EventHandler registered on the platform's event bus. They check which events reach
 * the handler and in what order. They also check that release reaches the application's exit, that
 * onActivityResult reaches the controller's resultHelper, that init starts GarnetixService when
 * ServerSettings.enabled is set, and that a ProgressTextTask shows its text. GameApplication
 * replaces the process-ending exit with a copy of the activity list, so the test can check which
 * activities would be finished.
 */
package com.garnetix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import app.controller.GarnetixController;
import app.controller.ProgressTextTask;
import app.controller.ServerSettings;
import app.util.ActivityResultHandler;

import com.garnetix.GameTestBase;
import com.garnetix.event.Handle;
import com.garnetix.event.PlatformReleaseEvent;
import com.garnetix.event.exevent.ActivityResultEvent;
import com.garnetix.event.exevent.ActivityStartEvent;
import com.garnetix.event.exevent.ActivityStopEvent;
import com.garnetix.event.handler.EventHandler;
import com.garnetix.service.GarnetixService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

public class GarnetixPlatformLifecycleTest extends GameTestBase {

    /** A game's application; its exit keeps the activities it would finish instead of ending the process. */
    public static class GameApplication extends GarnetixApplication {
        /**
         * Stays null until exit is called; afterwards it holds the activities that mList held at
         * that moment.
         */
        List<Activity> finishing;

        @Override
        public void exit() {
            // Copies mList, so later changes to the list do not alter what the test inspects.
            finishing = new ArrayList<Activity>(mList);
        }
    }

    public static class GameHandler implements EventHandler {
        final List<String> events = new ArrayList<String>();

        @Handle(PlatformReleaseEvent.class)
        void onRelease(PlatformReleaseEvent event) { events.add("release"); }

        @Handle(ActivityStartEvent.class)
        void onStart(ActivityStartEvent event) { events.add("start"); }

        @Handle(ActivityStopEvent.class)
        void onStop(ActivityStopEvent event) { events.add("stop"); }

        @Handle(ActivityResultEvent.class)
        void onResult(ActivityResultEvent event) { events.add("result " + event.getRequestCode()); }
    }

    /**
     * JUnit creates a new test instance for each test, so each test starts with an empty events
     * list.
     */
    private final GameHandler handler = new GameHandler();

    @Test
    @Config(application = GameApplication.class)
    public void releasePostsTheEventReleasesTheManagersAndExits() throws Exception {
        Activity game = startedGame();
        GarnetixPlatform platform = GarnetixPlatform.getInstance(game);
        platform.registerEventHandler(handler);
        GameApplication application = (GameApplication) RuntimeEnvironment.getApplication();

        GarnetixPlatform.release();
        // After release, a start produces no "start" event, which shows that the handler is no
        // longer reached once the platform has been released.
        platform.onActivityStart();

        assertEquals("[release]", handler.events.toString());
        assertTrue(application.finishing.contains(game));
    }

    @Test
    public void activityCallsReachTheEventBusAndTheController() throws Exception {
        Activity game = startedGame();
        GarnetixPlatform platform = GarnetixPlatform.getInstance(game);
        platform.registerEventHandler(handler);
        final List<String> results = new ArrayList<String>();
        ActivityResultHandler helper = new ActivityResultHandler() {
            @Override
            public void onResult() { results.add("on result"); }
        };
        // A showing dialog lets the test check that onActivityResult dismisses the helper's dialog
        // after calling onResult.
        helper.dialog = new Dialog(game);
        helper.dialog.show();
        GarnetixController.getInstance().resultHelper = helper;

        platform.onActivityStart();
        platform.onActivityStop();
        // The request code is carried through into the ActivityResultEvent and appears in the
        // recorded name, for example "result 9998".
        platform.onActivityResult(9998, Activity.RESULT_OK, new Intent());

        assertEquals("[start, stop, result 9998]", handler.events.toString());
        assertEquals("[on result]", results.toString());
        assertFalse(helper.dialog.isShowing());
    }

    @Test
    public void aHandlerHearsEventsOnlyWhileRegistered() throws Exception {
        GarnetixPlatform platform = GarnetixPlatform.getInstance(startedGame());
        platform.registerEventHandler(handler);
        platform.onActivityStart();
        // Unregistering between the two calls leaves only the event from before it.
        platform.unRegisterEventHandler(handler);
        platform.onActivityStop();

        assertEquals("[start]", handler.events.toString());
    }

    @Test
    public void initStartsTheServiceWhenTheServerSettingsSaySo() throws Exception {
        // ServerSettings.enabled is static; the finally block resets it so that tests run later in
        // the same JVM do not start the service.
        ServerSettings.enabled = true;
        try {
            startedGame();
        } finally {
            ServerSettings.enabled = false;
        }
        // startedGame runs init, and init's service start is the first one recorded on the
        // application.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GarnetixService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void theProgressTaskShowsItsDialogWithItsText() throws Exception {
        Activity game = startedGame();
        GarnetixController controller = GarnetixController.getInstance();
        new ProgressTextTask(controller, game, "Saving").run();
        // Running the main looper lets anything the task posted there run before the dialog and
        // its text are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.progressDialog.isShowing());
        assertEquals("Saving", controller.progressText.getText().toString());
    }
}
