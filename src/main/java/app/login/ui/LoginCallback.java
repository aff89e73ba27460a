package app.login.ui;

import app.api.request.LoginRequest;
import app.controller.GarnetixController;

public class LoginCallback extends LoginRequest
{
    public final SwitchUserLoginFragment fragment;
    
    public LoginCallback(final SwitchUserLoginFragment fragment, final String USERNAME, final String PASSWORD) {
        super(USERNAME, PASSWORD);
        this.fragment = fragment;
    }
    
    /**
     * Controller state is updated at once. The account save is only queued on the main thread, so
     * it may run after finishLogin(false) below.
     */
    @Override
    public void onLoginSuccess(final String username, final String password, final String USERID, final String TOKEN, final String NICKNAME, final String AVATAR, final String accountChannel) {
        GarnetixController.getInstance().bindAccount(username, password, USERID, TOKEN, NICKNAME, AVATAR, accountChannel);
        GarnetixController.getInstance().setAccountExtra("GARNETIX_LOGIN");
        GarnetixController.getInstance().setAccountInfo(USERID, NICKNAME);
        GarnetixController.getInstance().setAccountFlag(Boolean.valueOf(false));
        GarnetixController.getInstance().postOnMain(new LoginTask(this, username, password, USERID, TOKEN, NICKNAME, AVATAR));
        this.fragment.finishLogin(false);
    }
    
    @Override
    public void onLoginFailed(final int errorCode, final String ERROR) {
        // Failures only show the message; no controller state changes.
        this.fragment.showError(ERROR);
    }
}
