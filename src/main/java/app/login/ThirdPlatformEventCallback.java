/*
 * Friend-list request for a third-party platform that reports its outcome as a ThiredPlatFormEvent
 * on the controller's event bus.
 */
package app.login;

import app.api.request.FriendListRequest;
import app.controller.GarnetixController;

import com.garnetix.engine.manager.AbstractUserManager;
import com.garnetix.event.ThiredPlatFormEvent;

public class ThirdPlatformEventCallback extends FriendListRequest {

    public final AbstractUserManager manager;

    public ThirdPlatformEventCallback(AbstractUserManager manager, String platformCode, String userIdentifier, int pageNumber, int pageSize, String token, String extra) {
        super(platformCode, userIdentifier, pageNumber, pageSize, token, extra);
        this.manager = manager;
    }

    @Override
    public void onFriendListFailed(int statusCode, String message) {
        // Status 1 marks failure and carries the server message; success below posts status 0 with
        // the raw response string as received.
        GarnetixController.getInstance().getEventBus().post(new ThiredPlatFormEvent(1, message));
    }

    @Override
    public void onFriendListSuccess(String response) {
        GarnetixController.getInstance().getEventBus().post(new ThiredPlatFormEvent(0, response));
    }

}
