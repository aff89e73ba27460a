package app.login.ui;

public class DelayedConnectThread extends Thread
{
    public final LoginFragment3 fragment;
    
    public DelayedConnectThread(final LoginFragment3 fragment) {
        this.fragment = fragment;
    }
    
    /**
     * Waits about one second, and an interrupt only cuts the wait short. The request is sent only
     * if its callback is not marked interrupted.
     */
    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
        }
        catch (InterruptedException ex) {}
        if (!LoginFragment3.getLoginCallback(this.fragment).isInterrupted()) {
            LoginFragment3.getLoginCallback(this.fragment).connect();
        }
    }
}
