package app.login.ui;

import android.view.View;

import com.garnetix.ui.origin.OriginalLoginActivity;

/**
 * Opens the reset screen. The fragment must be attached to an OriginalLoginActivity, or the cast
 * fails.
 */
public class RestorePasswordClick implements View.OnClickListener
{
    public final LoginFragment2 fragment;
    
    public RestorePasswordClick(final LoginFragment2 fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final View view) {
        ((OriginalLoginActivity)this.fragment.getActivity()).showResetFragment();
    }
}
