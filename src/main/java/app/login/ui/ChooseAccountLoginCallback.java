package app.login.ui;

import app.api.request.LoginRequest;
import app.controller.GarnetixController;

/**
 * Password login started from ChooseLoginFragment.
 */
public class ChooseAccountLoginCallback extends LoginRequest {
    public final ChooseLoginFragment owner;

    @Override
    public void onLoginSuccess(String username, String password, String email, String token, String nickname, String avatar, String extra) {
        GarnetixController.getInstance().bindAccount(username, password, email, token, nickname, avatar, extra);
        GarnetixController.getInstance().setAccountFlag(false);
        // ChooseAccountLoginTask finishes on the main thread, clearing loggingIn and ending login.
        // The dialog is dismissed right after it is posted.
        GarnetixController.getInstance().postOnMain(new ChooseAccountLoginTask(this, username, password, email, token, nickname, avatar, extra));
        ChooseLoginFragment.dismissDialog(owner);
    }

    /**
     * Clearing loggingIn on failure lets startLogin run again.
     */
    @Override
    public void onLoginFailed(int i, String error) {
        GarnetixController.getInstance().showToast(error);
        ChooseLoginFragment.dismissDialog(owner);
        owner.loggingIn = false;
    }

    public ChooseAccountLoginCallback(ChooseLoginFragment fragment, String username, String password) {
        super(username, password);
        this.owner = fragment;
    }
}
