package com.garnetix.event.handler;

import com.garnetix.entity.User;
import com.garnetix.event.Handle;
import com.garnetix.event.UserUpgradeEvent;

/**
 * Receives the result of one account upgrade: SUCCESS calls onUpgradeSuccess with the upgraded
 * user, USER_CANCEL calls onUserCancel, any other code calls onUpgradeFailed.
 */
public abstract class UserUpgradeHandler implements OnceEventHandler {

    @Handle(UserUpgradeEvent.class)
    private void onUserUpgrade(UserUpgradeEvent event) {
        switch (event.getResult()) {
            case UserUpgradeEvent.SUCCESS:
                onUpgradeSuccess(event.getUser());
                break;
            case UserUpgradeEvent.USER_CANCEL:
                onUserCancel();
                break;
            default:
                onUpgradeFailed();
                break;
        }
    }

    public abstract void onUpgradeSuccess(User user);

    public abstract void onUpgradeFailed();

    public abstract void onUserCancel();
}
