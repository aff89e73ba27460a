package app.login.ui;

import android.app.Dialog;
import android.view.View;

import app.controller.GarnetixController;
import app.sdk.util.ResourceUtils;

/**
 * Builds and shows the login loading dialog. showLoginLoading posts it to the main thread because
 * it creates views.
 */
public class LoginLoadingTask implements Runnable {
    public final LoginFragment3 owner;

    @Override
    public void run() {
        // Any dialog still showing is dismissed first, so replacing the reference does not leave
        // an old window on screen.
        if (!(LoginFragment3.getLoadingDialog(owner) == null || !LoginFragment3.getLoadingDialog(owner).isShowing())) {
            LoginFragment3.getLoadingDialog(owner).dismiss();
        }
        LoginFragment3.setLoadingDialog(owner, new Dialog(GarnetixController.getInstance().getActivityContext(), ResourceUtils.getStyleId(LoginFragment3.getContext(owner), "garnetix_fullscreen_transparent_dialog")));
        LoginFragment3.getLoadingDialog(owner).setContentView(ResourceUtils.getLayoutId(LoginFragment3.getContext(owner), "garnetix_login_loading"));
        // The switch button is visible only while GarnetixController.switchUser is set.
        LoginFragment3.getLoadingDialog(owner).findViewById(ResourceUtils.getId(LoginFragment3.getContext(owner), "garnetix_loginloading_switch_btn")).setVisibility(GarnetixController.switchUser ? View.VISIBLE : View.GONE);
        LoginFragment3.getLoadingDialog(owner).findViewById(ResourceUtils.getId(LoginFragment3.getContext(owner), "garnetix_loginloading_switch_btn")).setOnClickListener(new LoadingCancelListener(this));
        LoginFragment3.getLoadingDialog(owner).show();
        // Back cannot close the dialog, so only the switch button or a login callback dismisses
        // it.
        LoginFragment3.getLoadingDialog(owner).setCancelable(false);
    }

    public LoginLoadingTask(LoginFragment3 loginFragment3) {
        owner = loginFragment3;
    }
}
