package com.garnetix.event.handler;

import com.garnetix.event.Handle;
import com.garnetix.event.ThiredPlatFormEvent;

/**
 * Receives the result of one third-platform request (a share or a friend list): SUCCESS calls
 * onSuccess with the event's data, FAILED onFailed, PLATFORM_DISABLED onPlatformDisabled,
 * PLATFORM_NOT_SUPPORT onPlatformNotSupport and USER_CANCEL onUserCancel. An unknown code counts
 * as a failure.
 */
public abstract class ThiredPlatFormHandler implements OnceEventHandler {

    @Handle(ThiredPlatFormEvent.class)
    private void onThiredPlatForm(ThiredPlatFormEvent event) {
        switch (event.getResult()) {
            case ThiredPlatFormEvent.SUCCESS:
                onSuccess(event.getData());
                break;
            case ThiredPlatFormEvent.PLATFORM_DISABLED:
                onPlatformDisabled();
                break;
            case ThiredPlatFormEvent.PLATFORM_NOT_SUPPORT:
                onPlatformNotSupport();
                break;
            case ThiredPlatFormEvent.USER_CANCEL:
                onUserCancel();
                break;
            default:
                onFailed();
                break;
        }
    }

    public abstract void onSuccess(String data);

    public abstract void onFailed();

    public abstract void onPlatformDisabled();

    public abstract void onPlatformNotSupport();

    public abstract void onUserCancel();
}
