/*
 * Each tap on the attached view asks the one TouristLoginFragment given at construction to retry
 * its login; the listener keeps no other state.
 */
package app.login.ui;

import android.view.View;

public class DropdownToggleClickListener implements View.OnClickListener {
    public final TouristLoginFragment fragment;

    public DropdownToggleClickListener(TouristLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The retry goes through the static TouristLoginFragment.retryLogin.
        TouristLoginFragment.retryLogin(this.fragment);
    }
}
