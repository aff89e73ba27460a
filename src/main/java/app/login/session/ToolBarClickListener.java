/*
 * Click listener that keeps the toolbar manager passed in; its onClick takes no action.
 */
package app.login.session;

import android.view.View;

import com.garnetix.engine.manager.impl.ToolBarManagerImpl;

public class ToolBarClickListener implements View.OnClickListener {

    public final ToolBarManagerImpl toolBarManager;

    public ToolBarClickListener(ToolBarManagerImpl toolBarManager) {
        this.toolBarManager = toolBarManager;
    }

    @Override
    public void onClick(View v) {
    }
}
