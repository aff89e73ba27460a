/*
 * Cancels a ChooseLoginFragment login from the loading dialog's switch button: it interrupts the
 * guest callback, hides the dialog, clears loggingIn and opens the switch screen.
 */
package app.login.ui;

import android.app.Activity;
import android.view.View;

import app.controller.GarnetixController;

public class LoadingCancelListener implements View.OnClickListener {
    public final LoginLoadingTask owner;

    @Override
    public void onClick(View v) {
        if (ChooseLoginFragment.getLoginCallback(owner.owner) != null) {
            ChooseLoginFragment.getLoginCallback(owner.owner).interrupt();
        }
        // There is no null check because the listener is only attached to a dialog that
        // LoginLoadingTask has just stored.
        if (ChooseLoginFragment.getLoadingDialog(owner.owner).isShowing()) {
            ChooseLoginFragment.getLoadingDialog(owner.owner).dismiss();
        }
        owner.owner.loggingIn = false;
        // The controller context is cast to Activity, so it must be one here.
        owner.owner.switchActivity((Activity) GarnetixController.getInstance().getContext(), false);
    }

    public LoadingCancelListener(LoginLoadingTask loginLoadingTask) {
        owner = loginLoadingTask;
    }
}
