/*
 * Additional-user-info request whose outcome is published as an AdditionalEvent on the
 * controller's event bus.
 */
package app.login.session;

import app.api.request.AdditionalUserInfoRequest;
import app.controller.GarnetixController;

import com.garnetix.event.AdditionalEvent;

public class AdditionalInfoCallback extends AdditionalUserInfoRequest {

    public final AdditionalInfoThread task;

    public AdditionalInfoCallback(AdditionalInfoThread task) {
        this.task = task;
    }

    @Override
    public void onAdditionalInfoFailed(int code, String message) {
        // Failure posts status 2 with the message, while success posts status 0 with the returned
        // id.
        GarnetixController.getInstance().getEventBus().post(new AdditionalEvent(2, message));
    }

    @Override
    public void onAdditionalInfoSuccess(String id) {
        GarnetixController.getInstance().getEventBus().post(new AdditionalEvent(0, id));
    }

}
