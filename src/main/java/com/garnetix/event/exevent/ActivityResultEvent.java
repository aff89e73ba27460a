package com.garnetix.event.exevent;

import android.content.Intent;

import com.garnetix.event.Event;

/**
 * Carries the game activity's onActivityResult arguments to the SDK parts that started an
 * activity for a result.
 */
public final class ActivityResultEvent implements Event {

    public int requestCode;

    public int resultCode;

    public Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
