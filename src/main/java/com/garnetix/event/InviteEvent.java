package com.garnetix.event;

/**
 * result is SUCCESS, USER_CANCEL or FAILED from the constants below; with SUCCESS getData may
 * hold the platform name.
 */
public final class InviteEvent implements Event {

    public int result;

    public String data;

    public InviteEvent(int result, String data) {
        this.result = result;
        this.data = data;
    }

    public int getResult() {
        return result;
    }

    public String getData() {
        return data;
    }

    public static final int SUCCESS = 0;
    public static final int USER_CANCEL = 1;
    public static final int FAILED = 2;
}
