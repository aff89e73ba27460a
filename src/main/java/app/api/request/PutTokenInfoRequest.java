/*
 * Uploads a share token to the share endpoint, together with the current user's id and the game
 * user's id and server id. The progress dialog is off.
 */
package app.api.request;

import android.content.Context;

import app.controller.GarnetixController;

import app.sdk.util.Logger;

import com.garnetix.entity.User;
import com.garnetix.manager.UserManager;

public class PutTokenInfoRequest extends SdkRequest {
    public PutTokenInfoRequest(Context context, UserManager.GameUserInfo gameUserInfo, String shareToken) {
        enableProgressDialog(false);

        User activeUser = GarnetixController.getInstance().getUserSession().getCurrentUser();
        // With no active user the constructor returns after the warning, leaving address,
        // parameters and response unset.
        if (activeUser == null) {
            Logger.warn("AbstractUserManager", "call bindGameUserInfo without ActiveUser.");
            return;
        }
        String urlAddress = NetworkUtil.getBaseUrl("user") + "/api/share/put_token_info";
        setRequestAddress(urlAddress);
        addParam("user_id", activeUser.getUserId());
        addParam("game_user_id", gameUserInfo.getUserId());
        addParam("game_server_id", gameUserInfo.getServerId());
        addParam("share_token", shareToken);
        setResponse(new PutTokenInfoCallback(this));
    }
}
