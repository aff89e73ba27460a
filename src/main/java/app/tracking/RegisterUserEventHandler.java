/*
 * Event-bus subscriber that turns user events into tracking events. A registration tracks
 * REGISTER, and only a successful login tracks LOGIN, or LOGIN_TP for third-party accounts, with
 * the user id and platform name. Each method takes the event class named in its @Handle
 * annotation.
 */
package app.tracking;

import app.controller.GarnetixController;
import app.sdk.util.Logger;

import com.garnetix.event.Handle;
import com.garnetix.event.UserLoginEvent;
import com.garnetix.event.UserRegisterEvent;
import com.garnetix.event.handler.EventHandler;
import com.garnetix.manager.TrackManager;

public class RegisterUserEventHandler implements EventHandler {

    public final RegisterUserHandler handler;

    public RegisterUserEventHandler(RegisterUserHandler handler) {
        this.handler = handler;
    }

    @Handle(UserRegisterEvent.class)
    private void onRegister(UserRegisterEvent event) {
        GarnetixController.getInstance().getTrackManager().trackEvent(
        new TrackManager.TrackEventBuilder("REGISTER"));
    }

    @Handle(UserLoginEvent.class)
    private void onLogin(UserLoginEvent event) {
        Logger.debug("RegisterUserHandler - --login" + event.getResult());

        if (event.getResult() == UserLoginEvent.SUCCESS) {
            String eventName = "LOGIN";

            // A non-null third-party platform name marks a third-party login; for other logins
            // tpName is sent as null.
            if (event.getUser().getThirdPlatformName() != null) {
                eventName = "LOGIN_TP";
            }

            GarnetixController.getInstance().getTrackManager().trackEvent(
                new TrackManager.TrackEventBuilder(eventName)
                    .put("userId", event.getUser().getUserId())
                    .put("tpName", event.getUser().getThirdPlatformName())
            );
        }
    }
}
