package com.garnetix.event.handler;

import com.garnetix.event.BindEmailEvent;
import com.garnetix.event.Handle;

/**
 * Receives the result of one email binding: SUCCESS calls onSuccess with the event's data,
 * USER_CANCEL calls onCancel, any other code calls onFailed.
 */
public abstract class BindEmailHandler implements OnceEventHandler {

    @Handle(BindEmailEvent.class)
    private void onBindEmail(BindEmailEvent event) {
        switch (event.getResult()) {
            case BindEmailEvent.SUCCESS:
                onSuccess(event.getData());
                break;
            case BindEmailEvent.USER_CANCEL:
                onCancel();
                break;
            default:
                onFailed();
                break;
        }
    }

    public abstract void onSuccess(String data);

    public abstract void onFailed();

    public abstract void onCancel();
}
