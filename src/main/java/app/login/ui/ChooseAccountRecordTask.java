/*
 * Reports a finished ChooseLoginFragment password login: run stores the controller's helper on the
 * fragment, then calls reportRegister with the task's account values, the current time and 1.
 */
package app.login.ui;

import app.controller.GarnetixController;

public class ChooseAccountRecordTask implements Runnable{

    public final ChooseAccountLoginTask task;

    @Override
    public void run() {
        // The helper must be stored before the next line, because getCallback only reads that
        // field.
        ChooseLoginFragment.setCallback(task.owner.owner, GarnetixController.getInstance().getHelper());
        ChooseLoginFragment.getCallback(task.owner.owner).reportRegister(task.username, task.password, task.email, task.token, task.nickname, task.avatar, System.currentTimeMillis(), 1);
    }

    public ChooseAccountRecordTask(ChooseAccountLoginTask task) {
        this.task = task;
    }
}
