/*
 * Guest login request used by LoginActivityManager. Failure shows the server message and closes
 * the loading dialog. Success binds the account, clears the account flag and queues a
 * GuestRecordTask.
 */
package app.login.session;

import android.util.Log;

import app.api.request.GuestLoginRequest;
import app.controller.GarnetixController;

public class GuestLoginCallback extends GuestLoginRequest {

    public final LoginActivityManager manager;

    public GuestLoginCallback(LoginActivityManager manager) {
        this.manager = manager;
    }

    @Override
    public void onGuestLoginFailed(int statusCode, String message) {
        GarnetixController.getInstance().showToast(message);
        LoginActivityManager.dismissLoadingDialog(this.manager);
    }

    @Override
    public void onGuestLoginSuccess(String username, String password, String userId, String displayName, String loginToken, String userType, String extraInfo) {
        Log.e("", "游客登录成功，请求回调");
        GarnetixController.getInstance().bindAccount(username, password, userId, displayName, loginToken, userType, extraInfo);
        GarnetixController.getInstance().setAccountFlag(false);
        // The dialog stays open here; GuestRecordTask closes it only after the record is saved.
        GarnetixController.getInstance().postOnMain(new GuestRecordTask(this, username, password, userId, displayName, loginToken, userType));
    }
}
