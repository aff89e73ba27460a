package app.login.ui;

import app.api.request.LoginRequest;
import app.controller.SdkController;

public class GuestLoginCallback extends LoginRequest {
    public final TouristLoginFragment fragment;

    public GuestLoginCallback(TouristLoginFragment fragment, String username, String password) {
        super(username, password);
        this.fragment = fragment;
    }

    @Override
    public void onLoginSuccess(String username, String password, String email, String token, String nickname, String avatar, String extras) {
        // Each successful login here is tagged GUEST_LOGIN with account flag false before the
        // login screen finishes.
        SdkController.getInstance().handleLoadingState();
        SdkController.getInstance().bindAccount(username, password, email, token, nickname, avatar, extras);
        SdkController.getInstance().setAccountExtra("GUEST_LOGIN");
        SdkController.getInstance().setAccountInfo(email, nickname);
        SdkController.getInstance().setAccountFlag(Boolean.valueOf(false));
        SdkController.getInstance().postOnMain(new BindEmailRunnable(this, username, password, email, token, nickname, avatar));
        this.fragment.finishLogin(false);
    }

    @Override
    public void onLoginFailed(int code, String error) {
        SdkController.getInstance().handleLoadingState();
        // The error text shows at once. The -104 screen switch follows 500 ms later.
        SdkController.getInstance().postOnMainDelayed(new LoginErrorRunnable(this, code), 500L);
        this.fragment.showError(error);
    }
}
