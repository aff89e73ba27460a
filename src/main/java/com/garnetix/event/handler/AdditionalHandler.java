package com.garnetix.event.handler;

import com.garnetix.event.AdditionalEvent;
import com.garnetix.event.Handle;

/**
 * Receives the result of one additional-info request: SUCCESS calls getAdditionalSuccess with the
 * data, USER_CANCEL calls onCancel, any other code calls getAdditionalFailed.
 */
public abstract class AdditionalHandler implements OnceEventHandler {

    @Handle(AdditionalEvent.class)
    private void onAdditional(AdditionalEvent event) {
        switch (event.getResult()) {
            case AdditionalEvent.SUCCESS:
                getAdditionalSuccess(event.getAdditional());
                break;
            case AdditionalEvent.USER_CANCEL:
                onCancel();
                break;
            default:
                getAdditionalFailed();
                break;
        }
    }

    public abstract void getAdditionalSuccess(String data);

    public abstract void getAdditionalFailed();

    public abstract void onCancel();
}
