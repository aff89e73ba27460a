/*
 * Thread that waits one second, then connects the manager's guest request unless it was
 * interrupted during the wait, for example by the switch button.
 */
package app.login.session;

public class RetryConnectThread extends Thread {

    public final LoginActivityManager manager;

    public RetryConnectThread(LoginActivityManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) { }
        if (!LoginActivityManager.getGuestCallback(this.manager).isInterrupted()) {
            LoginActivityManager.getGuestCallback(this.manager).connect();
        }
    }

}
