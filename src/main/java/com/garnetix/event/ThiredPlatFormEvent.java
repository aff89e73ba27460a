/*
 * Carries a result code and a data string. In this event USER_CANCEL is 4, while in the other
 * events in this package USER_CANCEL is 1.
 */
package com.garnetix.event;

public final class ThiredPlatFormEvent implements Event {

    public int result;

    public String data;

    public ThiredPlatFormEvent(int result, String data) {
        this.result = result;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public int getResult() {
        return result;
    }

    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    public static final int PLATFORM_DISABLED = 2;
    public static final int PLATFORM_NOT_SUPPORT= 3;
    public static final int USER_CANCEL =4;

}
