/*
 * Opens the bind-account screen through the hosting OriginalLoginActivity. The fragment must be
 * attached to that activity type at click time.
 */
package app.login.ui;

import android.view.View;

import com.garnetix.ui.origin.OriginalLoginActivity;

public class OpenBindEmailClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public OpenBindEmailClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OriginalLoginActivity activity = (OriginalLoginActivity) this.fragment.getActivity();
        activity.showBindAccountFragment();
    }
}
