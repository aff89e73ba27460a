/*
 * Returns to the choose-login screen by asking the hosting OriginalLoginActivity to show it. When
 * clicked, the fragment must be attached to that activity type.
 */
package app.login.ui;

import android.view.View;

import com.garnetix.ui.origin.OriginalLoginActivity;

public class GoBackClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public GoBackClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OriginalLoginActivity activity = (OriginalLoginActivity) this.fragment.getActivity();
        activity.showChooseLoginFragment();
    }
}
