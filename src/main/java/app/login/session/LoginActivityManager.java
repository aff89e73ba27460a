/*
 * Coordinates the login UI: it runs automatic login, opens the login activity in its stages, and
 * owns the loading dialog and the guest login request. autoLogin builds the guest request and
 * posts the loading dialog. It then logs in with the stored account, or starts the guest request
 * after a delay. Helper classes in this package reach back through the static accessors at the
 * bottom. Activities are held through SoftReference, so each getter copes with a cleared
 * reference.
 */
package app.login.session;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.api.request.GuestLoginRequest;
import app.controller.GarnetixController;
import app.login.Lifecycle;

import app.sdk.util.Logger;
import app.util.SessionManager;

import com.garnetix.engine.GarnetixRunConfig;
import com.garnetix.engine.thirdplatform.ThirdPlatform;

import java.lang.ref.SoftReference;

public class LoginActivityManager implements Lifecycle {

    /**
     * Record store used to save account records; the record tasks reassign it from the controller
     * before each save.
     */
    public SessionManager loginHelper;
    /**
     * Dialog shown during automatic login; LoadingDialogTask replaces it, and it stays null until
     * the first one is posted.
     */
    public Dialog loadingDialog;
    /**
     * Set by attachActivity and cleared by detachActivity; isLoggingIn and getLoginActivity read
     * it.
     */
    public SoftReference<Activity> loginActivity;
    public SoftReference<Activity> currentActivity;
    public SoftReference<Activity> topActivity;
    public Context context;
    public boolean loginStageActive = false;
    /**
     * Created by autoLogin and read by RetryConnectThread and the switch button; it must exist
     * before startDelayedConnect runs.
     */
    public GuestLoginRequest guestCallback;

    public void autoLogin() {
        String username = GarnetixController.getInstance().getAccountManager().getUsername();
        String password = GarnetixController.getInstance().getAccountManager().getPassword();

        // Prepare the guest login request
        this.createGuestCallback();

        // Show the loading dialog
        this.showLoadingDialog();

        // If the account stored is not empty, automatically log in with the stored account
        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
            // Only when both stored values are empty does the guest request connect, after
            // RetryConnectThread's one-second wait; otherwise the stored pair goes to account
            // login.
            this.startDelayedConnect();
        } else {
            this.loginWithCredentials(username, password);
        }
    }

    /**
     * If either argument is empty, both are replaced by the stored pair: username "a" with an
     * empty password logs in with the stored username and password, not with "a".
     */
    public void loginWithCredentials(String username, String password) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            username = GarnetixController.getInstance().getAccountManager().getUsername();
            password = GarnetixController.getInstance().getAccountManager().getPassword();
        }

        // AccountLoginCallback handles the result, showing a toast or binding the account, and
        // closes the loading dialog in both cases.
        AccountLoginCallback manually = new AccountLoginCallback(this, username, password);
        manually.connect();
    }

    /**
     * Leaves loginStageActive untouched; stage travels in the intent as
     * LOGIN_SWITCH_IS_LOGIN_STAGE.
     */
    public void showSwitchPage(Activity activity, boolean stage) {
        this.startSwitchActivity(activity, stage);
    }

    public void showLogin(Activity activity) {
        // Entering the login page marks the login stage so isLoggingIn can report true.
        this.loginStageActive = true;
        this.startLoginActivity(activity);
    }

    public void showBindAccountDialog(Activity activity) {
        this.startBindEmailActivity(activity);
    }

    public void showLoginSwitchUser(Activity activity) {
        this.startLoginSwitchActivity(activity);
    }

    public void showRegisterPage(Activity activity) {
        this.startRegisterActivity(activity);
    }

    public void showUpgradeDialog(Activity activity) {
        // Like showLogin, the upgrade and guest-binding screens count as the login stage for
        // isLoggingIn.
        this.loginStageActive = true;
        this.startUpgradeActivity(activity);
    }

    public void showBindGuestDialog(Activity activity) {
        this.loginStageActive = true;
        this.startGuest2GarnetixActivity(activity);
    }

    public void showFastLogin() {
        // Only a platform registered as "GoogleGame" that supports Google is tried, and its
        // failure falls back to autoLogin; otherwise the choose-login page opens directly.
        ThirdPlatform thirdPlatform = GarnetixController.getInstance().getThirdPlatformManager().getThirdPlatformByName("GoogleGame");
        Log.e("", "thirdPlatform = " + thirdPlatform);
        if (thirdPlatform != null && thirdPlatform.isSupportGoogle()) {
            thirdPlatform.requestLogin(new GuestLoginFallback(this));
        } else {
            Log.e("", "不支持Google 游客登录");
            this.loginAsGuest();
        }
    }

    public void detachActivity() {
        // Clears the stage flag and drops the login activity, so isLoggingIn returns false
        // afterwards.
        this.loginStageActive = false;
        if (this.loginActivity != null) {
            this.loginActivity.clear();
            this.loginActivity = null;
        }
    }

    @Override
    public void release() {

    }

    public Activity getCurrentActivity() {
        return this.currentActivity == null ? null : this.currentActivity.get();
    }

    /**
     * Falls back to the controller's activity context when no top activity is held or its
     * reference was cleared; the cast requires that context to be an Activity.
     */
    public Activity getTopActivity() {
        if (this.topActivity == null) {
            return (Activity) GarnetixController.getInstance().getActivityContext();
        }
        if (this.topActivity.get() == null) {
            return (Activity) GarnetixController.getInstance().getActivityContext();
        }
        return this.topActivity.get();
    }

    /**
     * True only while the stage flag is set and the attached login activity is alive and not
     * finishing; any missing piece gives false.
     */
    public boolean isLoggingIn() {
        if (!this.loginStageActive) {
            return false;
        }
        if (this.loginActivity == null) {
            return false;
        }
        if (this.loginActivity.get() == null) {
            return false;
        }
        return !this.loginActivity.get().isFinishing();
    }

    public Activity getLoginActivity() {
        return this.loginActivity == null ? null : this.loginActivity.get();
    }

    /**
     * Tracks the current activity; attachActivity below sets the separate login activity used by
     * isLoggingIn.
     */
    public void setActivity(Activity activity) {
        this.currentActivity = new SoftReference<>(activity);
    }

    public void attachActivity(Activity activity) {
        this.loginActivity = new SoftReference<>(activity);
    }

    @Override
    public void init(GarnetixRunConfig config) {
        this.context = config.getContext();
    }

    /**
     * Each start method opens OriginalLoginActivity with the screen orientation and, except for
     * plain login, an IK_REQUEST_STAGE extra naming the screen to show.
     */
    public final void startGuest2GarnetixActivity(Activity currentActivity) {
        Intent intent = new Intent(currentActivity, com.garnetix.ui.origin.OriginalLoginActivity.class);
        this.addScreenOrientation(intent);
        intent.putExtra("IK_REQUEST_STAGE", "GUEST_2GARNETIX_STAGE");
        currentActivity.startActivity(intent);
    }

    public final void startBindEmailActivity(Activity currentActivity) {
        Intent intent = new Intent(currentActivity, com.garnetix.ui.origin.OriginalLoginActivity.class);
        this.addScreenOrientation(intent);
        intent.putExtra("IK_REQUEST_STAGE", "BINDEMAIL_SINGLE_ACTIVITY");
        currentActivity.startActivity(intent);
    }

    public final void startChooseLoginStateActivity(Activity currentActivity) {
        Intent intent = new Intent(currentActivity, com.garnetix.ui.origin.OriginalLoginActivity.class);
        this.addScreenOrientation(intent);
        intent.putExtra("IK_REQUEST_STAGE", "CHOOSW_LOGIN_STATE");
        currentActivity.startActivity(intent);
    }

    public final void startLoginActivity(Activity currentActivity) {
        Intent intent = new Intent(currentActivity, com.garnetix.ui.origin.OriginalLoginActivity.class);
        addScreenOrientation(intent);
        currentActivity.startActivity(intent);
    }

    public final void startLoginSwitchActivity(Activity currentActivity) {
        Logger.d("startLoginSwitchActivity ===========>");
        Intent intent = new Intent(currentActivity, com.garnetix.ui.origin.OriginalLoginActivity.class);
        addScreenOrientation(intent);
        intent.putExtra("IK_REQUEST_STAGE", "LOGIN_SWITCH_ACTIVITY");
        currentActivity.startActivity(intent);
    }

    public final void startRegisterActivity(Activity currentActivity) {
        Logger.d("startRegisterActivity ===========>");
        Intent intent = new Intent(currentActivity, com.garnetix.ui.origin.OriginalLoginActivity.class);
        addScreenOrientation(intent);
        intent.putExtra("IK_REQUEST_STAGE", "GARNETIX_REGISTER_STAGE");
        currentActivity.startActivity(intent);
    }

    public final void startUpgradeActivity(Activity currentActivity) {
        Logger.d("startUpgradeActivity ===========>");
        Intent intent = new Intent(currentActivity, com.garnetix.ui.origin.OriginalLoginActivity.class);
        addScreenOrientation(intent);
        intent.putExtra("IK_REQUEST_STAGE", "GUEST_UPGRADE_STAGE");
        currentActivity.startActivity(intent);
    }

    public final void startSwitchActivity(Activity currentActivity, boolean isLoginStage) {
        Logger.d("startSwitchActivity ===========>");
        Intent intent = new Intent(currentActivity, com.garnetix.ui.origin.OriginalLoginActivity.class);
        this.addScreenOrientation(intent);
        intent.putExtra("IK_REQUEST_STAGE", "SWITCH_ACTIVITY");
        intent.putExtra("LOGIN_SWITCH_IS_LOGIN_STAGE", isLoginStage);
        currentActivity.startActivity(intent);
    }

    public final void addScreenOrientation(Intent intent) {
        intent.putExtra("screen_orientation", GarnetixController.getInstance().getScreenOrientation());
    }

    public final void startDelayedConnect() {
        // The thread waits one second and connects the guest request unless it was interrupted, as
        // the switch button does.
        new RetryConnectThread(this).start();
    }

    public final void createGuestCallback() {
        this.guestCallback = new GuestLoginCallback(this);
    }

    public final void showLoadingDialog() {
        // Posted rather than run directly, so the dialog exists only once the main thread runs the
        // task; a dismiss issued earlier finds the old dialog or none.
        GarnetixController.getInstance().postOnMain(new LoadingDialogTask(this));
    }

    public final void loginAsGuest() {
        // Opens the choose-login screen on the top activity rather than the login activity.
        this.startChooseLoginStateActivity(this.getTopActivity());
    }

    public final void dismissLoading() {
        // Does nothing when no dialog exists yet or it is already closed.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Static accessors through which the session helper classes read and replace this manager's
     * dialog, record helper and guest request; the setters return the value they stored.
     */
    public static Dialog setLoadingDialog(LoginActivityManager manager, Dialog dialog) {
        manager.loadingDialog = dialog;
        return dialog;
    }

    public static SessionManager setLoginHelper(LoginActivityManager manager, SessionManager helper) {
        manager.loginHelper = helper;
        return helper;
    }

    public static Dialog getLoadingDialog(LoginActivityManager manager) {
        return manager.loadingDialog;
    }

    public static void dismissLoadingDialog(LoginActivityManager manager) {
        manager.dismissLoading();
    }

    public static SessionManager getLoginHelper(LoginActivityManager manager) {
        return manager.loginHelper;
    }

    public static GuestLoginRequest getGuestCallback(LoginActivityManager manager) {
        return manager.guestCallback;
    }
}
