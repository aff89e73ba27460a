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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ExceptionActivityTest extends GameTestBase {

    @Test
    public void anUncaughtExceptionOpensTheExceptionScreenThatClosesOnBack() throws Exception {
        startedGame();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("game state broken");
            }
        });
        worker.start();
        worker.join();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExceptionActivity.class.getName(), intent.getComponent().getClassName());
        ExceptionActivity screen = Robolectric.buildActivity(ExceptionActivity.class, intent).setup().get();
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        ListView list = (ListView) ((LinearLayout) content.getChildAt(0)).getChildAt(0);
        TextView row = (TextView) list.getAdapter().getView(0, null, list);
        assertTrue(row.getText().toString().startsWith("java.lang.IllegalStateException: game state broken"));

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
