/*
 * Runnable posted to the main thread that replaces the manager's loading dialog with a new one and
 * shows it.
 */
package app.login.session;

import android.app.Dialog;
import android.view.View;

import app.controller.GarnetixController;
import app.sdk.util.ResourceUtils;

public class LoadingDialogTask implements Runnable {

    public final LoginActivityManager manager;

    public LoadingDialogTask(LoginActivityManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // An older dialog still on screen is dismissed first, so two loading dialogs never stack.
        if (LoginActivityManager.getLoadingDialog(this.manager) != null) {
            if (LoginActivityManager.getLoadingDialog(this.manager).isShowing()) {
                LoginActivityManager.getLoadingDialog(this.manager).dismiss();
            }
        }

        // Style and layout are looked up by resource name at run time, so both names must exist in
        // the app's resources.
        int style = ResourceUtils.getResourceId(GarnetixController.getInstance().getContext(), "garnetix_fullscreen_transparent_dialog");
        LoginActivityManager.setLoadingDialog(this.manager, new Dialog(GarnetixController.getInstance().getActivityContext(), style));
        LoginActivityManager.getLoadingDialog(this.manager).setContentView(ResourceUtils.getResourceId(GarnetixController.getInstance().getContext(), "garnetix_login_loading"));
        int switchId = ResourceUtils.getViewId(GarnetixController.getInstance().getContext(), "garnetix_loginloading_switch_btn");
        // The switch button appears only when GarnetixController.switchUser is true.
        LoginActivityManager.getLoadingDialog(this.manager).findViewById(switchId).setVisibility(GarnetixController.switchUser ? View.VISIBLE : View.GONE);
        // The listener is attached even when the button is hidden; a click interrupts the guest
        // request and opens the switch page.
        LoginActivityManager.getLoadingDialog(this.manager).findViewById(switchId).setOnClickListener(new SwitchButtonListener(this));
        LoginActivityManager.getLoadingDialog(this.manager).show();
        // Not cancelable, so back presses or outside taps cannot close it; only dismiss calls in
        // code do.
        LoginActivityManager.getLoadingDialog(this.manager).setCancelable(false);
    }

}
