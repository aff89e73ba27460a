/*
 * Waits one second on its own thread, then connects the fragment's login callback unless that
 * callback reports it was interrupted. An interrupted sleep just ends the wait early.
 */
package app.login.ui;

public class DelayedConnectThread extends Thread
{
    public final ChooseLoginFragment fragment;
    
    public DelayedConnectThread(final ChooseLoginFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
        }
        catch (InterruptedException ex) {}
        if (!ChooseLoginFragment.getLoginCallback(this.fragment).isInterrupted()) {
            ChooseLoginFragment.getLoginCallback(this.fragment).connect();
        }
    }
}
