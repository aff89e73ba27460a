/*
 * Switches from a login fragment to the tourist login screen through the hosting
 * OriginalLoginActivity. The fragment must be attached to that activity when clicked.
 */
package app.login.ui;

import android.view.View;

import com.garnetix.ui.origin.OriginalLoginActivity;

public class OpenTouristLoginClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public OpenTouristLoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OriginalLoginActivity activity = (OriginalLoginActivity) this.fragment.getActivity();
        activity.showTouristLoginFragment();
    }
}
