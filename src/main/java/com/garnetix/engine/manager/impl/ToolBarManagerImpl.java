/*
 * Builds a floating toolbar view and its window parameters, but show, hide and release only log a
 * message. The constructor reads the screen size, inflates the toolbar layout and sets
 * wrap-content window params. The touch and click listeners receive this instance, so they share
 * its public fields such as mParams, screenWidth and mShow.
 */
package com.garnetix.engine.manager.impl;

import app.controller.GarnetixController;
import app.login.session.ToolBarClickListener;
import app.login.session.ToolBarTouchListener;
import app.sdk.util.Logger;
import app.sdk.util.ResourceUtils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import com.garnetix.manager.ToolBarManager;

public final class ToolBarManagerImpl implements ToolBarManager{

    public WindowManager mWindowManager;
    public WindowManager.LayoutParams mParams;
    public View mToolBar;
    public int screenWidth, screenHeight;
    public boolean listShow;
    public boolean mShow;

    public ToolBarManagerImpl(Context context) {

        this.mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Width and height are read once from the default display at construction and are not
        // refreshed later.
        this.screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        this.screenHeight = mWindowManager.getDefaultDisplay().getHeight();

        // The layout id is resolved with the controller's context, while the view is inflated with
        // the constructor's context.
        mToolBar = View.inflate(context, ResourceUtils.getLayoutId(GarnetixController.getInstance().getContext(),"garnetix_toolbar"), null);

        mParams = new WindowManager.LayoutParams();
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window does not take focus, so key input stays with the app's own window, and it may
        // extend over screen decorations.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.format = PixelFormat.RGBA_8888;

        mToolBar.setOnTouchListener(new ToolBarTouchListener(this));
        mToolBar.setOnClickListener(new ToolBarClickListener(this));

    }

    @Override
    public void hide() {
        // Nothing is added to or removed from mWindowManager here, so this class never changes
        // mShow or listShow.
        Logger.log("Do Not Support ToolBar.");
    }

    @Override
    public void show() {
        Logger.log("Do Not Support ToolBar.");
    }

    @Override
    public void release() {
        Logger.log("Do Not Support ToolBar.");
    }

}
