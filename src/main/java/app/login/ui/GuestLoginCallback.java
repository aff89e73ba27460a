/*
 * Handles the result of a guest login request, made with the given username and password, on
 * behalf of a TouristLoginFragment.
 */
package app.login.ui;

import app.api.request.LoginRequest;
import app.controller.GarnetixController;

public class GuestLoginCallback extends LoginRequest {
    public final TouristLoginFragment fragment;

    public GuestLoginCallback(TouristLoginFragment fragment, String username, String password) {
        super(username, password);
        this.fragment = fragment;
    }

    @Override
    public void onLoginSuccess(String username, String password, String email, String token, String nickname, String avatar, String extras) {
        // The loading state is handled first. The controller then records the account and marks it
        // as a guest login, the account is saved locally through a main-thread post, and the
        // fragment finishes with false.
        GarnetixController.getInstance().handleLoadingState();
        GarnetixController.getInstance().bindAccount(username, password, email, token, nickname, avatar, extras);
        GarnetixController.getInstance().setAccountExtra("GUEST_LOGIN");
        GarnetixController.getInstance().setAccountInfo(email, nickname);
        GarnetixController.getInstance().setAccountFlag(Boolean.valueOf(false));
        GarnetixController.getInstance().postOnMain(new BindEmailRunnable(this, username, password, email, token, nickname, avatar));
        this.fragment.finishLogin(false);
    }

    @Override
    public void onLoginFailed(int code, String error) {
        GarnetixController.getInstance().handleLoadingState();
        // The error text appears at once, while the check in LoginErrorRunnable runs 500 ms later.
        GarnetixController.getInstance().postOnMainDelayed(new LoginErrorRunnable(this, code), 500L);
        this.fragment.showError(error);
    }
}
