package com.garnetix.event.exevent;

import com.garnetix.event.Event;

/**
 * Result of a web authorization for platformName. result is one of the constants below; with
 * SUCCESS message holds the access token. data is extra data, null when there is none.
 */
public final class AuthorizeEvent implements Event {

    public int result;

    public String platformName;

    public String message;

    public String data;

    public AuthorizeEvent(int result, String platformName, String message, String data) {
        this.result = result;
        this.platformName = platformName;
        this.message = message;
        this.data = data;
    }

    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    public static final int USER_CANCEL = 2;
}
