/*
 * Opens the privacy policy screen when the underlined rules text on the guest upgrade page is
 * tapped, using the hosting OriginalLoginActivity.
 */
package app.login.ui;

import android.view.View;

import com.garnetix.ui.origin.OriginalLoginActivity;

public class RulesClickListener implements View.OnClickListener {
    public final GuestUpgradeFragment fragment;

    public RulesClickListener(GuestUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OriginalLoginActivity activity = (OriginalLoginActivity) this.fragment.getActivity();
        activity.showPrivacyPolicyFragment();
    }
}
