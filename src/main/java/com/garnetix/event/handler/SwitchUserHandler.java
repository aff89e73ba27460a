package com.garnetix.event.handler;

import app.controller.GarnetixController;

import com.garnetix.entity.User;
import com.garnetix.event.Handle;
import com.garnetix.event.SwitchUserEvent;
import com.garnetix.event.UserLoginEvent;

/**
 * Receives the result of one switch-user request. A SwitchUserEvent calls onOldUserLogout with the
 * previous user, when there was one, then onNewUserLogin with the new user. A UserLoginEvent with
 * USER_CANCEL calls onUserCancel and any other code but SUCCESS calls onLoginFailed; a successful
 * login is reported by the SwitchUserEvent that follows it. After its result the handler
 * unregisters itself from both events.
 */
public abstract class SwitchUserHandler implements OnceEventHandler {

    @Handle(SwitchUserEvent.class)
    private void onSwitchUser(SwitchUserEvent event) {
        unregister();
        if (event.getOldUser() != null) {
            onOldUserLogout(event.getOldUser());
        }
        onNewUserLogin(event.getNewUser());
    }

    @Handle(UserLoginEvent.class)
    private void onUserLogin(UserLoginEvent event) {
        if (event.getResult() == UserLoginEvent.SUCCESS) {
            return;
        }
        unregister();
        if (event.getResult() == UserLoginEvent.USER_CANCEL) {
            onUserCancel();
        } else {
            onLoginFailed();
        }
    }

    private void unregister() {
        GarnetixController.getInstance().getEventBus().unregister(this);
    }

    public abstract void onNewUserLogin(User user);

    public abstract void onOldUserLogout(User user);

    public abstract void onUserCancel();

    public abstract void onLoginFailed();
}
