/*
 * Opens the activity's password reset screen from the login form. The host activity must be an
 * OriginalLoginActivity, or the cast fails.
 */
package app.login.ui;

import android.view.View;

import com.garnetix.ui.origin.OriginalLoginActivity;

public class RestorePasswordClick implements View.OnClickListener
{
    public final SwitchUserLoginFragment fragment;
    
    public RestorePasswordClick(final SwitchUserLoginFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final View view) {
        ((OriginalLoginActivity)this.fragment.getActivity()).showResetFragment();
    }
}
