/*
 * Pre-login request that turns its outcome into a PreLoginEvent on the controller's event bus, so
 * subscribers get the result without holding this callback.
 */
package app.login;

import android.content.Context;

import app.api.request.PreLoginRequest;
import app.controller.GarnetixController;

import com.garnetix.engine.manager.AbstractUserManager;
import com.garnetix.event.PreLoginEvent;

import org.json.JSONObject;

public class PreLoginCallback extends PreLoginRequest {

    public final AbstractUserManager manager;

    public PreLoginCallback(AbstractUserManager manager, Context context, String token, String userId) {
        super(context, token, userId);
        this.manager = manager;
    }

    @Override
    public void onPreLoginFailed(int statusCode, String message) {
        // Dispatched with status 1 (failed); the payload is the message.
        GarnetixController.getInstance().getEventBus().post(new PreLoginEvent(1, message));
    }

    @Override
    public void onPreLoginSuccess(JSONObject response) {
        // Success uses status 0 with the response JSON as text; a null response becomes an empty
        // string, so the payload is never null.
        GarnetixController.getInstance().getEventBus().post(new PreLoginEvent(0, response != null ? response.toString() : ""));
    }

}
