/*
 * Carries a result code and an accompanying string. The constants below define result codes 0 to
 * 2.
 */
package com.garnetix.event;

public final class AdditionalEvent implements Event {

    public int result;

    public String string;

    public AdditionalEvent(int result, String string) {
        this.result = result;
        this.string = string;
    }


    /**
     * Returns the string given to the constructor unchanged.
     */
    public String getAdditional() {
        return string;
    }

    public int getResult() {
        return result;
    }

    public static final int SUCCESS = 0;
    public static final int USER_CANCEL = 1;
    public static final int FAILED = 2;
}
