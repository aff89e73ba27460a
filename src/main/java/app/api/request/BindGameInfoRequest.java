/*
 * Sends the current user's game-side name, id and server id to the user service, with the progress
 * dialog off. It reads the active user from the controller's session when the request is
 * constructed.
 */
package app.api.request;

import android.content.Context;

import app.controller.GarnetixController;

import app.sdk.util.Logger;

import com.garnetix.entity.User;
import com.garnetix.manager.UserManager;

public class BindGameInfoRequest extends SdkRequest {
    public Context context;

    public BindGameInfoRequest(Context context, UserManager.GameUserInfo gameUserInfo) {
        this.context = context;
        enableProgressDialog(false);
        User activeUser = GarnetixController.getInstance().getUserSession().getCurrentUser();
        // Without an active user the constructor stops after logging, so no address, parameters or
        // response are set.
        if (activeUser == null) {
            Logger.warn("AbstractUserManager", "call bindGameUserInfo without ActiveUser.");
            return;
        }
        String urlAddress = NetworkUtil.getBaseUrl("user") + "/api/usercenter/set_game_info";
        setRequestAddress(urlAddress);
        addParam("user_id", activeUser.getUserId());
        addParam("game_user_name", gameUserInfo.getUsername());
        addParam("game_user_id", gameUserInfo.getUserId());
        addParam("game_server_id", gameUserInfo.getServerId());
        setResponse(new BindGameInfoCallback(this));
    }
}
