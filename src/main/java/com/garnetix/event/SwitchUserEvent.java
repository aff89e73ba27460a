/*
 * Carries the user before a switch and the user after it, both exactly as passed to the
 * constructor.
 */
package com.garnetix.event;

import com.garnetix.entity.User;

public final class SwitchUserEvent implements Event {
    public User oldUser;
    public User newUser;

    public SwitchUserEvent(User oldUser, User newUser) {
        this.oldUser = oldUser;
        this.newUser = newUser;
    }

    public User getNewUser() {
        return newUser;
    }

    public User getOldUser(){
        return oldUser;
    }
}
