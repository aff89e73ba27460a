package com.garnetix.event.handler;

import com.garnetix.entity.User;
import com.garnetix.event.Handle;
import com.garnetix.event.UserLogoutEvent;

/**
 * Receives the result of one logout request: SUCCESS calls onLogoutSuccess with the user that
 * logged out, any other code calls onUserNotLogin.
 */
public abstract class UserLogoutHandler implements OnceEventHandler {

    @Handle(UserLogoutEvent.class)
    private void onUserLogout(UserLogoutEvent event) {
        if (event.getResult() == UserLogoutEvent.SUCCESS) {
            onLogoutSuccess(event.getUser());
        } else {
            onUserNotLogin();
        }
    }

    public abstract void onLogoutSuccess(User user);

    public abstract void onUserNotLogin();
}
