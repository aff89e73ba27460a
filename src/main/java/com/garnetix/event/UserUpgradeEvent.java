package com.garnetix.event;

import com.garnetix.entity.User;

/**
 * result is one of the constants below; the upgraded user is set only with SUCCESS.
 */
public final class UserUpgradeEvent implements Event {

    public int result;

    public User user;

    public UserUpgradeEvent(int result, User user) {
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
    public static final int USER_CANCEL = 1;
    public static final int FAILED = 2;
}
