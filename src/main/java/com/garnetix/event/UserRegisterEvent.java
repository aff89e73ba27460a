/*
 * Carries the user passed in at registration, returned by getUser.
 */
package com.garnetix.event;

import com.garnetix.entity.User;

public final class UserRegisterEvent implements Event {
    public User user;

    public UserRegisterEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
