package com.garnetix.event;

/**
 * result is SUCCESS, USER_CANCEL or FAILED from the constants below; getData returns the extra
 * string.
 */
public final class BindEmailEvent implements Event {

    public int result;

    public String data;

    public BindEmailEvent(int result, String data) {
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
