package com.garnetix.event.handler;

import com.garnetix.event.Handle;
import com.garnetix.event.PreLoginEvent;

/**
 * Receives the result of one pre-login request: SUCCESS calls onSuccess with the response data,
 * any other code calls onFailed with the error message.
 */
public abstract class PreLoginHandler implements OnceEventHandler {

    @Handle(PreLoginEvent.class)
    private void onPreLogin(PreLoginEvent event) {
        if (event.getResult() == PreLoginEvent.SUCCESS) {
            onSuccess(event.getData());
        } else {
            onFailed(event.getData());
        }
    }

    public abstract void onSuccess(String data);

    public abstract void onFailed(String message);
}
