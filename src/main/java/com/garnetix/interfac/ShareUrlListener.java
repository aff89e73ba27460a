package com.garnetix.interfac;

/**
 * Receives the share URL built for a game user.
 */
public interface ShareUrlListener {

    void callBack(String url);
}
