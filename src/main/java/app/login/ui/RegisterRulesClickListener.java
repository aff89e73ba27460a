package app.login.ui;

import android.view.View;

import com.garnetix.ui.origin.OriginalLoginActivity;

/**
 * Tapping the rules text opens the mobile login fragment. The cast needs the host to be an
 * OriginalLoginActivity.
 */
public class RegisterRulesClickListener implements View.OnClickListener {
    public final RegisterFragment owner;

    public RegisterRulesClickListener(RegisterFragment registerFragment) {
        this.owner = registerFragment;
    }

    @Override
    public void onClick(View v) {
        ((OriginalLoginActivity)this.owner.getActivity()).showPrivacyPolicyFragment();
    }
}
