package com.garnetix.manager;

/**
 * The floating SDK toolbar.
 */
public interface ToolBarManager {

    void hide();

    void show();

    void release();
}
