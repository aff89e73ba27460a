package com.garnetix.event.handler;

import com.garnetix.entity.User;
import com.garnetix.event.Handle;
import com.garnetix.event.UserLoginEvent;

/**
 * Receives the result of one login request: SUCCESS calls onLoginSuccess with the user,
 * USER_CANCEL calls onUserCancel, any other code calls onLoginFailed.
 */
public abstract class UserLoginHandler implements OnceEventHandler {

    @Handle(UserLoginEvent.class)
    private void onUserLogin(UserLoginEvent event) {
        switch (event.getResult()) {
            case UserLoginEvent.SUCCESS:
                onLoginSuccess(event.getUser());
                break;
            case UserLoginEvent.USER_CANCEL:
                onUserCancel();
                break;
            default:
                onLoginFailed();
                break;
        }
    }

    public abstract void onLoginSuccess(User user);

    public abstract void onLoginFailed();

    public abstract void onUserCancel();
}
