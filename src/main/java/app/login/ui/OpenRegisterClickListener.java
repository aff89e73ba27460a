/*
 * Tap handler for a LoginFragment that looks up the host activity at tap time, not at
 * construction, and asks it to show the register screen.
 */
package app.login.ui;

import android.view.View;

import com.garnetix.ui.origin.OriginalLoginActivity;

public class OpenRegisterClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public OpenRegisterClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the register screen through the hosting OriginalLoginActivity.
        OriginalLoginActivity activity = (OriginalLoginActivity) this.fragment.getActivity();
        // getActivity is null once the fragment is detached, so a tap then fails here with a
        // NullPointerException.
        activity.showRegisterFragment();
    }
}
