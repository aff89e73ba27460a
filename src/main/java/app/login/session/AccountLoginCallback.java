package app.login.session;

import app.api.request.LoginRequest;
import app.controller.GarnetixController;

public class AccountLoginCallback extends LoginRequest {

    public final LoginActivityManager manager;

    public AccountLoginCallback(LoginActivityManager manager, String username, String password) {
        super(username, password);
        this.manager = manager;
    }

    @Override
    public void onLoginFailed(int statusCode, String message) {
        // Failure shows the server message and closes the loading dialog.
        GarnetixController.getInstance().showToast(message);
        LoginActivityManager.dismissLoadingDialog(this.manager);
    }

    @Override
    public void onLoginSuccess(String username, String password, String userId, String displayName, String loginToken, String userType, String extraInfo) {
        // Bind and flag happen immediately; the posted task stores the account info and queues the
        // record save. The loading dialog closes here without waiting for that posted work.
        GarnetixController.getInstance().bindAccount(username, password, userId, displayName, loginToken, userType, extraInfo);
        GarnetixController.getInstance().setAccountFlag(false);
        GarnetixController.getInstance().postOnMain(new AccountInfoTask(this, username, password, userId, displayName, loginToken, userType, extraInfo));
        LoginActivityManager.dismissLoadingDialog(this.manager);
    }

}
