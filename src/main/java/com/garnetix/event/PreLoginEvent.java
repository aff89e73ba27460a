package com.garnetix.event;

/**
 * result is SUCCESS or FAILED; data is the server's response JSON as a string on success, the
 * error message otherwise.
 */
public final class PreLoginEvent implements Event {

    public int result;

    public String data;

    public PreLoginEvent(int result, String data) {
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
    public static final int FAILED = 1;
}
