/*
 * Drags the floating toolbar with synthetic touch events and checks its window layout position.
 * mParams.x and y are measured from the screen centre, so a finger at (100, 300) puts them at 100
 * - screenWidth/2 and 300 - screenHeight/2. On release the toolbar moves to whichever side edge is
 * nearer: x near -screenWidth/2 on the left and near +screenWidth/2 on the right.
 */
package com.garnetix.engine.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garnetix.GameTestBase;
import com.garnetix.engine.GarnetixPlatform;

import org.junit.Test;

public class ToolBarManagerImplTest extends GameTestBase {

    /**
     * Builds a MotionEvent at the current uptime with meta state 0 and dispatches it straight to
     * the toolbar view, skipping any parent.
     */
    private static void touch(ToolBarManagerImpl toolbar, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        toolbar.mToolBar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void theToolbarFollowsTheFingerAndSnapsToTheNearerEdge() throws Exception {
        ToolBarManagerImpl toolbar = (ToolBarManagerImpl) GarnetixPlatform.getInstance(startedGame()).getToolbarManager();
        assertTrue(toolbar.mToolBar instanceof TextView);
        toolbar.show();
        // show() does not support the toolbar, so the test puts the view in a window as a game would.
        toolbar.mWindowManager.addView(toolbar.mToolBar, toolbar.mParams);

        // With a 480-pixel-wide screen, the move below should leave x at 100 - 240 = -140.
        touch(toolbar, MotionEvent.ACTION_DOWN, 100, 100);
        touch(toolbar, MotionEvent.ACTION_MOVE, 100, 300);
        assertEquals(100 - toolbar.screenWidth / 2, toolbar.mParams.x);
        assertEquals(300 - toolbar.screenHeight / 2, toolbar.mParams.y);
        touch(toolbar, MotionEvent.ACTION_UP, 100, 300);
        idleFor(0);
        // x = 100 is nearer the left edge, so x ends within 5 pixels of -screenWidth/2, checked
        // only after idleFor(0).
        assertTrue(Math.abs(toolbar.mParams.x + toolbar.screenWidth / 2) <= 5);

        // No new ACTION_DOWN comes first; the finger ends 20 pixels from the right edge, so the
        // snap goes to +screenWidth/2.
        touch(toolbar, MotionEvent.ACTION_MOVE, toolbar.screenWidth - 20, 300);
        touch(toolbar, MotionEvent.ACTION_UP, toolbar.screenWidth - 20, 300);
        idleFor(0);
        assertTrue(Math.abs(toolbar.mParams.x - toolbar.screenWidth / 2) <= 5);
    }
}
