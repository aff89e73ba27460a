/*
 * Token login request whose callbacks drive the rest of the login. Failure falls back to the
 * manager's regular login. Success records the session with the controller and queues a
 * LoginRecordTask to save the login. Stopping the connection also closes the progress dialog.
 */
package app.login;

import android.app.Dialog;

import app.api.request.TokenLoginRequest;
import app.controller.GarnetixController;

import com.garnetix.engine.manager.AbstractUserManager;

public class LoginConnectCallback extends TokenLoginRequest {

    public final AbstractUserManager manager;
    public final Dialog dialog;

    public LoginConnectCallback(AbstractUserManager manager, String token, String userId, Dialog dialog) {
        super(token, userId);
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onLoginFailed(int statusCode, String message) {
        // A rejected token shows no error here; the manager's doLogin runs instead.
        this.manager.doLogin();
    }

    @Override
    public void onLoginSuccess(String userId, String displayName, String loginToken, String tpName, String tpUserId, String userType, String extraData) {
        GarnetixController.getInstance().loginWithGuestCheck(userId, displayName, loginToken, tpName, tpUserId, userType, extraData);
        GarnetixController.getInstance().postOnMain(new LoginRecordTask(this, displayName, loginToken, userId, userType));
    }

    @Override
    public void onConnectStop() {
        super.onConnectStop();
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

}
