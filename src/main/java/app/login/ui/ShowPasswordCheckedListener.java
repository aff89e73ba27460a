/*
 * Toggles password visibility on the guest upgrade page. It flips the fragment's passwordHidden
 * flag and sets the password field's input type to match.
 */
package app.login.ui;

import android.widget.CompoundButton;

public class ShowPasswordCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final GuestUpgradeFragment fragment;

    public ShowPasswordCheckedListener(GuestUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag is flipped rather than copied from isChecked, so it follows the number of
        // changes, not the state of the box.
        GuestUpgradeFragment.setPasswordHidden(this.fragment, !GuestUpgradeFragment.isPasswordHidden(this.fragment));
        if (GuestUpgradeFragment.isPasswordHidden(this.fragment)) {
            // 129 is text with the password variation, which masks it. 145 is text with the
            // visible-password variation.
            GuestUpgradeFragment.getPasswordHelper(this.fragment).setInputType(129);
        } else {
            GuestUpgradeFragment.getPasswordHelper(this.fragment).setInputType(145);
        }

    }
}
