/*
 * Carries the seven account values from ChooseAccountLoginCallback onto the main thread. There run
 * updates the controller and the owning ChooseLoginFragment, then hands itself to
 * ChooseAccountRecordTask as a second posted step.
 */
package app.login.ui;

import app.controller.GarnetixController;

/**
 * Main-thread completion of a ChooseLoginFragment password login, which ChooseAccountLoginCallback
 * has bound: clears loggingIn, stores the account, finishes login, then posts the report.
 */
public class ChooseAccountLoginTask implements Runnable {
    /**
     * The callback is kept so run can reach its ChooseLoginFragment through owner.owner.
     */
    public final ChooseAccountLoginCallback owner;
    public final String username;
    public final String password;
    public final String email;
    public final String token;
    public final String nickname;
    public final String avatar;
    public final String extra;

    @Override
    public void run() {
        // Clearing loggingIn first means a later startLogin call is no longer ignored.
        owner.owner.loggingIn = false;
        GarnetixController.getInstance().setAccountInfo(email, nickname);
        GarnetixController.getInstance().setAccountFlag(false);
        owner.owner.finishLogin(false);
        // The report runs as a separate posted task after finishLogin has returned, and it reads
        // this task's fields.
        GarnetixController.getInstance().postOnMain(new ChooseAccountRecordTask(this));
    }

    public ChooseAccountLoginTask(ChooseAccountLoginCallback loginCallback, String username, String password, String email, String token, String nickname, String avatar, String extra) {
        this.owner = loginCallback;
        this.username = username;
        this.password = password;
        this.email = email;
        this.token = token;
        this.nickname = nickname;
        this.avatar = avatar;
        this.extra = extra;
    }

}
