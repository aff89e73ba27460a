package app.login.session;

import app.controller.GarnetixController;

public class AccountInfoTask implements Runnable {

    public final AccountLoginCallback owner;
    public final String userName;
    public final String password;
    public final String userId;
    public final String token;
    public final String platform;
    public final String nickname;
    public final String sessionKey;

    public AccountInfoTask(AccountLoginCallback owner, String userName, String password, String userId, String token, String platform, String nickname, String sessionKey) {
        this.owner = owner;
        this.userName = userName;
        this.password = password;
        this.userId = userId;
        this.token = token;
        this.platform = platform;
        this.nickname = nickname;
        this.sessionKey = sessionKey;
    }

    @Override
    public void run() {
        // Runs from the posted queue after account login, which has bound the account. It stores
        // account info, clears the account flag and queues the record save as its own task.
        GarnetixController.getInstance().setAccountInfo(this.userId, this.platform);
        GarnetixController.getInstance().setAccountFlag(false);
        GarnetixController.getInstance().postOnMain(new AccountRecordTask(this));
    }

}
