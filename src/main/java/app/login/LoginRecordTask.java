/*
 * Runnable posted to the main thread after a successful token login; it saves the login to the
 * local record store, with the current time as the creation date.
 */
package app.login;

import app.controller.GarnetixController;

public class LoginRecordTask implements Runnable {

    public final LoginConnectCallback callback;
    public final String displayName;
    public final String loginToken;
    public final String userId;
    public final String userType;

    public LoginRecordTask(LoginConnectCallback callback, String displayName, String loginToken, String userId, String userType) {
        this.callback = callback;
        this.displayName = displayName;
        this.loginToken = loginToken;
        this.userId = userId;
        this.userType = userType;
    }

    @Override
    public void run() {
        long createDate = System.currentTimeMillis();
        // Takes the helper fresh from the controller and caches it on the manager before saving,
        // so the save does not depend on an earlier assignment.
        this.callback.manager.dbHelper = GarnetixController.getInstance().getHelper();
        this.callback.manager.dbHelper.saveLoginRecord(this.displayName, this.loginToken, this.userId, this.userType, createDate);
    }

}
