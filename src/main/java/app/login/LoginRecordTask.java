package app.login;

import app.controller.GarnetixController;

public class LoginRecordTask implements Runnable {

    public final LoginConnectCallback callback;
    public final String userName;
    public final String password;
    public final String userId;
    public final String token;

    public LoginRecordTask(LoginConnectCallback callback, String userName, String password, String userId, String token) {
        this.callback = callback;
        this.userName = userName;
        this.password = password;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public void run() {
        // Posted via postOnMain after a token login succeeds. The manager's helper is refreshed
        // from the controller before saving, and createDate is the save time in epoch
        // milliseconds.
        long createDate = System.currentTimeMillis();
        this.callback.manager.dbHelper = GarnetixController.getInstance().getHelper();
        this.callback.manager.dbHelper.saveLoginRecord(this.userName, this.password, this.userId, this.token, createDate);
    }

}
