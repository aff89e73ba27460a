/*
 * Opens the account login screen from the tourist login page through the hosting
 * OriginalLoginActivity. The fragment must be attached to that activity when clicked.
 */
package app.login.ui;

import android.view.View;

import com.garnetix.ui.origin.OriginalLoginActivity;

public class OpenAccountLoginClickListener implements View.OnClickListener {
    public final TouristLoginFragment fragment;

    public OpenAccountLoginClickListener(TouristLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OriginalLoginActivity activity = (OriginalLoginActivity) this.fragment.getActivity();
        activity.showAccountLoginFragment();
    }
}
