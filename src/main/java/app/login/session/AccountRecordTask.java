/*
 * Runnable posted by AccountInfoTask that saves the logged-in account to the local record store.
 */
package app.login.session;

import app.controller.GarnetixController;

public class AccountRecordTask implements Runnable {

    public final AccountInfoTask task;

    public AccountRecordTask(AccountInfoTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Refreshes the manager's helper from the controller before saving; the record is stamped
        // with the current time, and the trailing 1 is passed as given.
        LoginActivityManager.setLoginHelper(this.task.owner.manager, GarnetixController.getInstance().getHelper());
        long createDate = System.currentTimeMillis();
        LoginActivityManager.getLoginHelper(this.task.owner.manager).saveAccountRecord(this.task.userName, this.task.password, this.task.userId, this.task.displayName, this.task.loginToken, this.task.userType, createDate, 1);
    }

}
