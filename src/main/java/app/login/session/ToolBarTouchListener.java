/*
 * Lets the user drag the floating toolbar and snaps it to the nearer side edge on release. Both
 * steps are skipped while the toolbar's list is shown. Movement updates the shared layout params
 * of the manager, and the snap is handed to ToolBarSnapAnimator.
 */
package app.login.session;

import android.view.MotionEvent;
import android.view.View;

import com.garnetix.engine.manager.impl.ToolBarManagerImpl;

public class ToolBarTouchListener implements View.OnTouchListener {
    public final ToolBarManagerImpl toolBarManager;

    public ToolBarTouchListener(ToolBarManagerImpl toolBarManager) {
        this.toolBarManager = toolBarManager;
    }

    @Override
    public boolean onTouch(View toolBar, MotionEvent event) {
        float currentX = event.getRawX();
        float currentY = event.getRawY();
        // 根据不同的事件做不同的处理
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // 更新浮窗位置
                if (!toolBarManager.listShow) {
                    // The window x and y are the touch point's offset from the screen centre: raw
                    // x 900 on a 1080-wide screen gives 360.
                    toolBarManager.mParams.x = (int) (currentX - toolBarManager.screenWidth / 2.0f);
                    toolBarManager.mParams.y = (int) (currentY - toolBarManager.screenHeight/ 2.0f);
                    toolBarManager.mWindowManager.updateViewLayout(toolBarManager.mToolBar, toolBarManager.mParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!toolBarManager.listShow) {
                    // 让浮窗自动贴边，X轴
                    float endX =
                            (toolBarManager.mParams.x < 0 ? -toolBarManager.screenWidth : toolBarManager.screenWidth) / 2;

                    // The sign of x picks the side. With width 1080, x -30 targets -540, half a
                    // width left of centre, and x 0 counts as the right side.
                    toolBarManager.mToolBar.post(new ToolBarSnapAnimator(this, endX, toolBar));
                }
                break;

            default:
                break;
        }
        // 返回 false，表示事件还需继续传递，当为 true 时，表示由本次的事件处理完毕，不需往下传递
        return false;
    }
}
