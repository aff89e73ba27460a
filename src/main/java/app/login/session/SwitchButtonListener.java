/*
 * Click handler for the loading dialog's switch button: it stops any pending guest request, closes
 * the dialog and opens the switch page with the login-stage flag false.
 */
package app.login.session;

import android.app.Activity;
import android.view.View;

import app.controller.GarnetixController;

public class SwitchButtonListener implements View.OnClickListener {

    public final LoadingDialogTask parent;

    public SwitchButtonListener(LoadingDialogTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (LoginActivityManager.getGuestCallback(this.parent.manager) != null) {
            LoginActivityManager.getGuestCallback(this.parent.manager).interrupt();
        }
        if (LoginActivityManager.getLoadingDialog(this.parent.manager).isShowing()) {
            LoginActivityManager.getLoadingDialog(this.parent.manager).dismiss();
        }
        // The controller's context is cast to Activity, so it must be an Activity when clicked.
        this.parent.manager.showSwitchPage((Activity) GarnetixController.getInstance().getContext(), false);
    }
}
