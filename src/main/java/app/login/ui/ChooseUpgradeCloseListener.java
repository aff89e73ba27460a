/*
 * Close button listener for ChooseUpgradeFragment; a click only runs the fragment's onConfirm.
 */
package app.login.ui;

import android.view.View;

public class ChooseUpgradeCloseListener implements View.OnClickListener {
    public final ChooseUpgradeFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.onConfirm();
    }

    public ChooseUpgradeCloseListener(ChooseUpgradeFragment chooseUpgradeFragment) {
        this.fragment = chooseUpgradeFragment;
    }
}
