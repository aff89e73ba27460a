/*
 * Runnable that slides the floating toolbar horizontally toward startX, one step per posted run.
 */
package app.login.session;

import android.view.View;

public class ToolBarSnapAnimator implements Runnable{
    public final float startX;
    public final View touchView;
    public final ToolBarTouchListener toolBarListener;

    public ToolBarSnapAnimator(ToolBarTouchListener toolBarListener, float startX, View touchView) {
        this.toolBarListener = toolBarListener;
        this.startX = startX;
        this.touchView = touchView;
    }

    @Override
    public void run() {
        // 每次移动剩余距离的五分之一，直到贴边，实现动画效果
        if (Math.abs(toolBarListener.toolBarManager.mParams.x - startX) > 5) {
            // Example with x 100 and startX 540: 100 - (100-540)/5 gives 188, then 258 once the
            // int cast drops the .4. This continues until x is within 5 px. Each step posts the
            // runnable again to the view's queue.
            toolBarListener.toolBarManager.mParams.x = (int) (toolBarListener.toolBarManager.mParams.x - ((toolBarListener.toolBarManager.mParams.x - startX) / 5f));
            toolBarListener.toolBarManager.mWindowManager.updateViewLayout(toolBarListener.toolBarManager.mToolBar, toolBarListener.toolBarManager.mParams);
            touchView.post(this);
        }
    }
}
