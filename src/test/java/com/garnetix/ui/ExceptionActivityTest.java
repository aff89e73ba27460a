/*
 * Crashes a named worker thread and follows the uncaught exception to the error-report request and
 * to the exception screen the game starts. The report is found by thread name among every error
 * report the test server received, and the screen is built from the intent the application
 * started, then read through its view tree.
 */
package com.garnetix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnetix.GameTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ExceptionActivityTest extends GameTestBase {

    @Test
    public void anUncaughtExceptionIsReportedAndOpensTheExceptionScreenThatClosesOnBack() throws Exception {
        startedGame();
        // Named so its report can be told apart from those of other crashes.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("game state broken");
            }
        }, "game-worker");
        worker.start();
        // join returns once the thread has died, after its uncaught exception was handled; the
        // report upload is still awaited below.
        worker.join();

        waitFor(() -> reportOf("game-worker") != null);
        JSONObject report = reportOf("game-worker");
        assertEquals(0, report.getInt("ret"));
        String trace = report.getJSONObject("params").getString("exception");
        assertTrue(trace, trace.startsWith("java.lang.IllegalStateException: game state broken"));
        // The trace includes the frame of the Runnable declared in this class.
        assertTrue(trace, trace.contains("ExceptionActivityTest"));

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExceptionActivity.class.getName(), intent.getComponent().getClassName());
        ExceptionActivity screen = Robolectric.buildActivity(ExceptionActivity.class, intent).setup().get();
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        // The screen's layout is a LinearLayout whose first child is the list; its first row
        // starts with the exception line.
        ListView list = (ListView) ((LinearLayout) content.getChildAt(0)).getChildAt(0);
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        assertTrue(row.getText().toString().startsWith("java.lang.IllegalStateException: game state broken"));

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** The error report the stand-in server received for a crash on the named thread. */
    private static JSONObject reportOf(String threadName) throws Exception {
        // Returns null until a matching report arrives, which serves as the waitFor condition.
        for (JSONObject report : serverRequests("pingback/error_report")) {
            if (threadName.equals(report.getJSONObject("params").optString("thread"))) {
                return report;
            }
        }
        return null;
    }
}
