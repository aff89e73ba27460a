/*
 * Posted with a 500 ms delay after a failed guest login. Only for error code -104 does it send the
 * user to the account login screen.
 */
package app.login.ui;

import com.garnetix.ui.origin.OriginalLoginActivity;

public class LoginErrorRunnable implements Runnable {
    public final GuestLoginCallback callback;
    public final int errorCode;

    public LoginErrorRunnable(GuestLoginCallback callback, int errorCode) {
        this.callback = callback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (this.errorCode == -104) {
            OriginalLoginActivity activity = (OriginalLoginActivity) this.callback.fragment.getActivity();
            // Because of the delay, the fragment may be detached by now; in that case nothing
            // happens.
            if (activity != null) {
                activity.showAccountLoginFragment();
            }
        }

    }
}
