package app.login.session;

public class RetryConnectThread extends Thread {

    public final LoginManager2 manager;

    public RetryConnectThread(LoginManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Waits one second, then connects the guest request unless it was interrupted, for example
        // by the switch button.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) { }
        if (!LoginManager2.getGuestCallback(this.manager).isInterrupted()) {
            LoginManager2.getGuestCallback(this.manager).connect();
        }
    }

}
