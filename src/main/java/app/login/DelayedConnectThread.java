/*
 * Thread that waits one second and then starts the token login, unless the request was interrupted
 * in the meantime, for example by CancelSwitchClickListener.
 */
package app.login;

import app.api.request.TokenLoginRequest;

import com.garnetix.engine.manager.AbstractUserManager;

public class DelayedConnectThread extends Thread {

    public final TokenLoginRequest connection;
    public final AbstractUserManager manager;

    public DelayedConnectThread(AbstractUserManager manager, TokenLoginRequest connection) {
        this.manager = manager;
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) { }
        if (!connection.isInterrupted()) {
            connection.connect();
        }
    }

}
