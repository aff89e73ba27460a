/*
 * Builds and shows the login loading dialog on the main thread for a ChooseLoginFragment. The
 * dialog is stored in the fragment's loadingDialog, so the result callbacks and
 * LoadingCancelListener can dismiss it.
 */
package app.login.ui;

import android.app.Dialog;
import android.view.View;

import app.controller.GarnetixController;
import app.sdk.util.ResourceUtils;

public class LoginLoadingTask implements Runnable {
    public final ChooseLoginFragment owner;

    @Override
    public void run() {
        // A dialog still showing from an earlier run is dismissed before the field is replaced,
        // since the old one would otherwise stay on screen with no reference to it.
        if (!(ChooseLoginFragment.getLoadingDialog(owner) == null || !ChooseLoginFragment.getLoadingDialog(owner).isShowing())) {
            ChooseLoginFragment.getLoadingDialog(owner).dismiss();
        }
        // The activity context builds the dialog; the fragment's context is used only to look up
        // resource ids.
        ChooseLoginFragment.setLoadingDialog(owner, new Dialog(GarnetixController.getInstance().getActivityContext(), ResourceUtils.getStyleId(ChooseLoginFragment.getContext(owner), "garnetix_fullscreen_transparent_dialog")));
        ChooseLoginFragment.getLoadingDialog(owner).setContentView(ResourceUtils.getLayoutId(ChooseLoginFragment.getContext(owner), "garnetix_login_loading"));
        // The switch button is visible only while GarnetixController.switchUser is set.
        ChooseLoginFragment.getLoadingDialog(owner).findViewById(ResourceUtils.getId(ChooseLoginFragment.getContext(owner), "garnetix_loginloading_switch_btn")).setVisibility(GarnetixController.switchUser ? View.VISIBLE : View.GONE);
        // The same switch button cancels the login through LoadingCancelListener.
        ChooseLoginFragment.getLoadingDialog(owner).findViewById(ResourceUtils.getId(ChooseLoginFragment.getContext(owner), "garnetix_loginloading_switch_btn")).setOnClickListener(new LoadingCancelListener(this));
        ChooseLoginFragment.getLoadingDialog(owner).show();
        // With setCancelable(false) the back button cannot close the dialog, so it closes only
        // through dismiss calls.
        ChooseLoginFragment.getLoadingDialog(owner).setCancelable(false);
    }

    public LoginLoadingTask(ChooseLoginFragment fragment) {
        owner = fragment;
    }
}
