/*
 * Drives the choose-login screen: onCreateView wires the login buttons and the close button, and
 * startLogin picks guest or password login from the stored account, guarded by loggingIn.
 * LoginLoadingTask builds the loading dialog on the main thread and keeps it in loadingDialog. The
 * result callbacks dismiss it through dismissDialog and clear loggingIn. Static accessors let the
 * helper classes in this package read and set the fragment's dialog, context, guest callback and
 * SessionManager.
 */
package app.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.request.GuestLoginRequest;
import app.controller.GarnetixController;
import app.login.ui2.LoginButtonsView;
import app.sdk.util.Logger;
import app.sdk.util.ResourceUtils;
import app.util.SessionManager;
import com.garnetix.ui.origin.OriginalLoginActivity;

public class ChooseLoginFragment extends LoginBaseFragment {
    /**
     * Set in onCreateView from the controller; LoginLoadingTask reads it through getContext for
     * resource lookups.
     */
    public Context context;
    /**
     * Null until the first LoginLoadingTask run, then replaced on each run.
     */
    public Dialog loadingDialog;
    /**
     * Replaced by initLoginCallback on each startLogin; LoadingCancelListener interrupts it when
     * it is not null.
     */
    public GuestLoginRequest loginCallback;
    /**
     * Null until ChooseAccountRecordTask sets it just before it reports.
     */
    public SessionManager callback;
    /**
     * Set by startLogin and cleared on failure, on cancel, or by ChooseAccountLoginTask. While it
     * is true, startLogin does nothing.
     */
    public boolean loggingIn = false;

    public interface Callback {
        void onDone();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = GarnetixController.getInstance().getContext();
        int rootView = ResourceUtils.getLayoutId(context, "garnetix_fragment_choose_login");
        View loginRootView = inflater.inflate(rootView, null);

        LoginButtonsView loginButtons = new LoginButtonsView();
        loginButtons.init(loginRootView, getActivity());
        loginButtons.setCallback(new FinishCallback(this));

        View closeButton = loginRootView.findViewById(ResourceUtils.getId(context, "register_return_btn"));
        closeButton.setOnClickListener(new CloseClickListener(this));

        return loginRootView;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        // Confirm finishes with true; the login success paths pass false instead.
        this.finishLogin(true);
    }

    /**
     * 开始游客登陆
     */
    public void startLogin() {
        if (loggingIn) {
            return;
        }
        // Set before any work, so a second call during this login returns at once.
        loggingIn = true;
        String username = GarnetixController.getInstance().getAccountManager().getUsername();
        String password = GarnetixController.getInstance().getAccountManager().getPassword();
        // The guest callback is created even on the password path, so loginCallback is not null
        // once startLogin has run.
        initLoginCallback();
        // The dialog is posted to the main thread, so it may appear after the request has already
        // begun.
        showLoginLoading();
        // Guest login runs only when both values are empty. For example, username "a" with an
        // empty password goes to loginWith("a", ""), which rereads the same stored pair.
        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
            startGuestLogin();
        } else {
            loginWith(username, password);
        }
    }

    public final void hideLoadingDialog() {
        // Null before the first LoginLoadingTask run, so the check avoids dismissing a missing
        // dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public final void startGuestLogin() {
        new DelayedConnectThread(this).start();
    }

    public final void initLoginCallback() {
        loginCallback = new ChooseGuestLoginCallback(this);
    }

    /**
     * 显示登陆提示框
     */
    public final void showLoginLoading() {
        GarnetixController.getInstance().postOnMain(new LoginLoadingTask(this));
    }

    public final void startSwitchActivity(Activity activity, final boolean isLoginStage) {
        Logger.debug("startSwitchActivity ===========>");
        // The switch screen is requested through extras: IK_REQUEST_STAGE set to SWITCH_ACTIVITY,
        // plus the login-stage flag.
        Intent starter = new Intent(activity, OriginalLoginActivity.class);
        starter.putExtra("IK_REQUEST_STAGE", "SWITCH_ACTIVITY");
        starter.putExtra("LOGIN_SWITCH_IS_LOGIN_STAGE", isLoginStage);
        activity.startActivity(starter);
    }

    public void loginWith(String username, String password) {
        String u = username;
        String p = password;
        // If either argument is empty, both are replaced by the account manager's stored pair, so
        // a mixed pair is never sent.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            u = GarnetixController.getInstance().getAccountManager().getUsername();
            p = GarnetixController.getInstance().getAccountManager().getPassword();
        }
        // This password callback is not stored in loginCallback; only the guest callback is.
        new ChooseAccountLoginCallback(this, u, p).connect();
    }

    public void switchActivity(Activity activity, boolean z) {
        startSwitchActivity(activity, z);
    }

    public static GuestLoginRequest getLoginCallback(ChooseLoginFragment loginFragment) {
        return loginFragment.loginCallback;
    }

    /**
     * Returns the stored dialog so a caller can chain the assignment.
     */
    public static Dialog setLoadingDialog(ChooseLoginFragment loginFragment, Dialog dialog) {
        loginFragment.loadingDialog = dialog;
        return dialog;
    }

    public static Dialog getLoadingDialog(ChooseLoginFragment loginFragment) {
        return loginFragment.loadingDialog;
    }

    public static Context getContext(ChooseLoginFragment loginFragment) {
        return loginFragment.context;
    }

    public static SessionManager setCallback(ChooseLoginFragment loginFragment, SessionManager callback) {
        loginFragment.callback = callback;
        return callback;
    }

    public static SessionManager getCallback(ChooseLoginFragment loginFragment) {
        return loginFragment.callback;
    }

    /**
     * Delegates to hideLoadingDialog, so a null or hidden dialog is ignored.
     */
    public static void dismissDialog(ChooseLoginFragment loginFragment) {
        loginFragment.hideLoadingDialog();
    }
}
