package app.login.session;

import app.controller.GarnetixController;

public class GuestRecordTask implements Runnable {

    public final GuestLoginCallback parent;
    public final String userName;
    public final String password;
    public final String userId;
    public final String token;
    public final String platform;
    public final String nickname;

    public GuestRecordTask(GuestLoginCallback parent, String username, String password, String userId, String token, String platform, String nickname) {
        this.parent = parent;
        this.userName = username;
        this.password = password;
        this.userId = userId;
        this.token = token;
        this.platform = platform;
        this.nickname = nickname;
    }

    @Override
    public void run() {
        // Posted after a guest login succeeds. The helper is refreshed from the controller, the
        // account record is saved with the current time, and only then is the loading dialog
        // hidden.
        LoginActivityManager.setLoginHelper(this.parent.manager, GarnetixController.getInstance().getHelper());
        long createDate = System.currentTimeMillis();
        LoginActivityManager.getLoginHelper(this.parent.manager).saveAccountRecord(this.userName, this.password, this.userId, this.token, this.platform, this.nickname, createDate, 1);
        LoginActivityManager.dismissLoadingDialog(this.parent.manager);
    }

}
