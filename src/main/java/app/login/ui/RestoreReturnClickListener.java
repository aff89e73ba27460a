/*
 * Returns from the restore password screen to the fragment that RestorePasswordFragment reports as
 * its parent, through the host OriginalLoginActivity.
 */
package app.login.ui;

import android.view.View;

import com.garnetix.ui.origin.OriginalLoginActivity;

public class RestoreReturnClickListener implements View.OnClickListener {
    public final RestorePasswordFragment owner;

    public RestoreReturnClickListener(RestorePasswordFragment restorePasswordFragment) {
        this.owner = restorePasswordFragment;
    }

    @Override
    public void onClick(View v) {
        ((OriginalLoginActivity)this.owner.getActivity()).switchToFragment(RestorePasswordFragment.getParentFragment(this.owner), false);
    }
}
