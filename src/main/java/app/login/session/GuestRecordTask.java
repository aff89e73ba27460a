/*
 * Runnable posted after a successful guest login. It saves the guest account to the local record
 * store and then closes the manager's loading dialog.
 */
package app.login.session;

import app.controller.GarnetixController;

public class GuestRecordTask implements Runnable {

    public final GuestLoginCallback parent;
    public final String userName;
    public final String password;
    public final String userId;
    public final String displayName;
    public final String loginToken;
    public final String userType;

    public GuestRecordTask(GuestLoginCallback parent, String username, String password, String userId, String displayName, String loginToken, String userType) {
        this.parent = parent;
        this.userName = username;
        this.password = password;
        this.userId = userId;
        this.displayName = displayName;
        this.loginToken = loginToken;
        this.userType = userType;
    }

    @Override
    public void run() {
        // Refreshes the helper from the controller before use and stamps the record with the
        // current time; the trailing 1 is passed unchanged.
        LoginActivityManager.setLoginHelper(this.parent.manager, GarnetixController.getInstance().getHelper());
        long createDate = System.currentTimeMillis();
        LoginActivityManager.getLoginHelper(this.parent.manager).saveAccountRecord(this.userName, this.password, this.userId, this.displayName, this.loginToken, this.userType, createDate, 1);
        // Closing the dialog last keeps it on screen until the record has been written.
        LoginActivityManager.dismissLoadingDialog(this.parent.manager);
    }

}
