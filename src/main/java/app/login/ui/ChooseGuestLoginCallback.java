/*
 * Turns a guest login result into state changes on the controller and the owning
 * ChooseLoginFragment. ChooseLoginFragment.initLoginCallback stores an instance as loginCallback,
 * which LoadingCancelListener interrupts on cancel.
 */
package app.login.ui;

import app.api.request.GuestLoginRequest;
import app.controller.GarnetixController;

/**
 * Handles the guest login result for one ChooseLoginFragment. On success the account is stored
 * before the dialog closes and login finishes.
 */
public class ChooseGuestLoginCallback extends GuestLoginRequest {
    public final ChooseLoginFragment owner;

    @Override
    public void onGuestLoginSuccess(String username, String password, String email, String token, String nickname, String avatar, String extra) {
        GarnetixController.getInstance().bindAccount(username, password, email, token, nickname, avatar, extra);
        GarnetixController.getInstance().setAccountFlag(false);
        GarnetixController.getInstance().setAccountInfo(email, nickname);
        ChooseLoginFragment.dismissDialog(owner);
        owner.finishLogin(false);
        // The record task is posted after finishLogin, so the report happens later on the main
        // thread.
        GarnetixController.getInstance().postOnMain(new ChooseGuestRecordTask(this, username, password, email, token, nickname, avatar));
    }

    /**
     * On failure the error is shown as a toast and loggingIn is cleared, so startLogin can run
     * again.
     */
    @Override
    public void onGuestLoginFailed(int i, String error) {
        GarnetixController.getInstance().showToast(error);
        ChooseLoginFragment.dismissDialog(owner);
        owner.loggingIn = false;
    }

    public ChooseGuestLoginCallback(ChooseLoginFragment loginFragment) {
        owner = loginFragment;
    }
}
