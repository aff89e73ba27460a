package app.login.ui;

import app.api.request.GuestLoginRequest;
import app.controller.GarnetixController;

/**
 * Handles the guest login result for one LoginFragment3. On success the account is stored before
 * the dialog closes and login finishes.
 */
public class LoginCallback2 extends GuestLoginRequest {
    public final LoginFragment3 owner;

    @Override
    public void onGuestLoginSuccess(String username, String password, String email, String token, String nickname, String avatar, String extra) {
        GarnetixController.getInstance().bindAccount(username, password, email, token, nickname, avatar, extra);
        GarnetixController.getInstance().setAccountFlag(false);
        GarnetixController.getInstance().setAccountInfo(email, nickname);
        LoginFragment3.dismissDialog(owner);
        owner.finishLogin(false);
        // The connect step is posted to the main thread and runs only after finishLogin has
        // returned.
        GarnetixController.getInstance().postOnMain(new ConnectRunnable(this, username, password, email, token, nickname, avatar));
    }

    /**
     * Clearing loggingIn on failure lets startLogin run again.
     */
    @Override
    public void onGuestLoginFailed(int i, String error) {
        GarnetixController.getInstance().showToast(error);
        LoginFragment3.dismissDialog(owner);
        owner.loggingIn = false;
    }

    public LoginCallback2(LoginFragment3 loginFragment) {
        owner = loginFragment;
    }
}
