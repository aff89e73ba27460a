/*
 * Background thread that works out the current user id and requests that user's additional info;
 * the result arrives through AdditionalInfoCallback.
 */
package app.login.session;

import app.controller.GarnetixController;

import com.garnetix.engine.manager.impl.AdditionalManagerImpl;

public class AdditionalInfoThread extends Thread {

    public final AdditionalManagerImpl manager;

    public AdditionalInfoThread(AdditionalManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        String userId;
        // Uses the session's current user only when the controller, session and user all exist;
        // otherwise it starts from "0".
        if (GarnetixController.getInstance() != null &&
                GarnetixController.getInstance().getUserSession() != null &&
                GarnetixController.getInstance().getUserSession().getCurrentUser() != null) {
            userId = GarnetixController.getInstance().getUserSession().getCurrentUser().getUserId();
        } else {
            userId = "0";
        }
        // "0" means no session user, so the account manager's stored id is tried next; an empty
        // result turns back into "0".
        if (userId.equals("0")) {
            userId = GarnetixController.getInstance().getAccountManager().getUserId();
        }
        userId = userId.equals("") ? "0" : userId;
        new AdditionalInfoCallback(this).requestAdditionalInfo(userId);
    }
}
