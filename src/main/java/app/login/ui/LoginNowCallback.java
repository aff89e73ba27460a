/*
 * Logs in with the credentials shown after registration. On success it stores the account in the
 * controller, posts a ReportLoginTask and finishes login; on failure it shows the error on the
 * RegisterSuccessFragment.
 */
package app.login.ui;

import app.api.request.LoginRequest;
import app.controller.GarnetixController;

public class LoginNowCallback extends LoginRequest {
    /**
     * owner.owner is the RegisterSuccessFragment whose button started this login.
     */
    public final LoginNowClickListener owner;

    @Override
    public void onLoginSuccess(String username, String password, String email, String token, String nickname, String avatar, String extra) {
        GarnetixController.getInstance().bindAccount(username, password, email, token, nickname, avatar, extra);
        GarnetixController.getInstance().setAccountInfo(email, nickname);
        GarnetixController.getInstance().setAccountFlag(false);
        // The report is posted before finishLogin but runs only later on the main thread.
        GarnetixController.getInstance().postOnMain(new ReportLoginTask(this, username, password, email, token, nickname, avatar));
        owner.owner.finishLogin(false);
    }

    public LoginNowCallback(LoginNowClickListener loginNowClickListener, String username, String password) {
        super(username, password);
        this.owner = loginNowClickListener;
    }

    @Override
    public void onLoginFailed(int i, String error) {
        owner.owner.showError(error);
    }
}
