/*
 * Defers an automatic login: running this Runnable calls autoLogin on the user manager it was
 * given.
 */
package app.login;

import com.garnetix.engine.manager.AbstractUserManager;

public class AutoLoginTask implements Runnable {

    public final AbstractUserManager manager;

    public AutoLoginTask(AbstractUserManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.autoLogin();
    }

}
