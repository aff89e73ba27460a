/*
 * Records a successful guest login on the main thread through the ChooseLoginFragment reached as
 * owner.owner. The controller's helper is stored as that fragment's callback first, so the
 * getCallback read right after it sees the helper. The account is saved with the current time and
 * a final argument of 1.
 */
package app.login.ui;

import app.controller.GarnetixController;

/**
 * Main-thread step after ChooseGuestLoginCallback succeeds. It stores the session, saves the
 * account, and then clears loggingIn.
 */
public class ChooseGuestRecordTask implements Runnable
{
    public final ChooseGuestLoginCallback owner;
    public final String username;
    public final String password;
    public final String email;
    public final String token;
    public final String nickname;
    public final String avatar;
    
    public ChooseGuestRecordTask(final ChooseGuestLoginCallback owner, final String username, final String password, final String email, final String token, final String nickname, final String avatar) {
        this.owner = owner;
        this.username = username;
        this.password = password;
        this.email = email;
        this.token = token;
        this.nickname = nickname;
        this.avatar = avatar;
    }
    
    @Override
    public void run() {
        ChooseLoginFragment.setCallback(this.owner.owner, GarnetixController.getInstance().getHelper());
        final long timestamp = System.currentTimeMillis();
        ChooseLoginFragment.getCallback(this.owner.owner).saveAccount(this.username, this.password, this.email, this.token, this.nickname, this.avatar, timestamp, 1);
        // This is cleared last, so the flag stays set until saveAccount returns.
        this.owner.owner.loggingIn = false;
    }
}
