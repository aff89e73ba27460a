package com.garnetix.event;

import com.garnetix.entity.User;

/**
 * result is SUCCESS with the user that logged out, or USER_NOT_LOGIN with no user when nobody was
 * logged in.
 */
public final class UserLogoutEvent implements Event {

    public int result;

    public User user;

    public UserLogoutEvent(int result, User user) {
        this.result = result;
        this.user = user;
    }

    public int getResult() {
        return result;
    }

    public User getUser() {
        return user;
    }

    public static final int SUCCESS = 0;
    public static final int USER_NOT_LOGIN = 1;
}
