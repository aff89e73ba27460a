package com.garnetix.event.handler;

import com.garnetix.event.Handle;
import com.garnetix.event.InviteEvent;

/**
 * Receives the result of one invite: SUCCESS calls onSuccess with the event's data, USER_CANCEL
 * calls onUserCancel, any other code calls onFailed.
 */
public abstract class InviteHandler implements OnceEventHandler {

    @Handle(InviteEvent.class)
    private void onInvite(InviteEvent event) {
        switch (event.getResult()) {
            case InviteEvent.SUCCESS:
                onSuccess(event.getData());
                break;
            case InviteEvent.USER_CANCEL:
                onUserCancel();
                break;
            default:
                onFailed();
                break;
        }
    }

    public abstract void onSuccess(String data);

    public abstract void onFailed();

    public abstract void onUserCancel();
}
