/*
 * Username and password login request from SwitchUserLoginFragment. On success it updates the
 * controller's account state, queues a LoginTask on the main thread to save the account, and
 * closes the flow with finishLogin(false). On failure it shows the message on the fragment.
 */
package app.login.ui;

import app.api.request.LoginRequest;
import app.controller.GarnetixController;

public class LoginCallback extends LoginRequest
{
    public final SwitchUserLoginFragment fragment;
    
    public LoginCallback(final SwitchUserLoginFragment fragment, final String username, final String password) {
        super(username, password);
        this.fragment = fragment;
    }
    
    @Override
    public void onLoginSuccess(final String username, final String password, final String userId, final String displayName, final String loginToken, final String userType, final String extraInfo) {
        GarnetixController.getInstance().bindAccount(username, password, userId, displayName, loginToken, userType, extraInfo);
        GarnetixController.getInstance().setAccountExtra("GARNETIX_LOGIN");
        GarnetixController.getInstance().setAccountInfo(userId, loginToken);
        GarnetixController.getInstance().setAccountFlag(Boolean.valueOf(false));
        // LoginTask gets userId, displayName, loginToken and userType in its email, token,
        // nickname and avatar slots. It passes them to saveAccount in that order.
        GarnetixController.getInstance().postOnMain(new LoginTask(this, username, password, userId, displayName, loginToken, userType));
        this.fragment.finishLogin(false);
    }
    
    @Override
    public void onLoginFailed(final int errorCode, final String error) {
        this.fragment.showError(error);
    }
}
