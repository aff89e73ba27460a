package app.login.session;

import app.controller.GarnetixController;

public class AccountInfoTask implements Runnable {

    public final AccountLoginCallback owner;
    public final String userName;
    public final String password;
    public final String userId;
    public final String displayName;
    public final String loginToken;
    public final String userType;
    public final String extraInfo;

    public AccountInfoTask(AccountLoginCallback owner, String userName, String password, String userId, String displayName, String loginToken, String userType, String extraInfo) {
        this.owner = owner;
        this.userName = userName;
        this.password = password;
        this.userId = userId;
        this.displayName = displayName;
        this.loginToken = loginToken;
        this.userType = userType;
        this.extraInfo = extraInfo;
    }

    @Override
    public void run() {
        // Runs from the posted queue after account login, which has bound the account. It stores
        // account info, clears the account flag and queues the record save as its own task.
        GarnetixController.getInstance().setAccountInfo(this.userId, this.loginToken);
        GarnetixController.getInstance().setAccountFlag(false);
        GarnetixController.getInstance().postOnMain(new AccountRecordTask(this));
    }

}
