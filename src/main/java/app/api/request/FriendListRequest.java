/*
 * Asks the user service for one page of a third-party account's friends, with the progress dialog
 * off. The parameters combine the third-party type, token and identity, the page position and the
 * current user's id. The reply goes through FriendListCallback to the two abstract methods.
 */
package app.api.request;

import app.controller.GarnetixController;

import com.garnetix.entity.User;

public abstract class FriendListRequest extends SdkRequest {

    public FriendListRequest(String accountType, String accessToken, int page, int pageSize, String tpLoginId, String tpLoginName) {
        String urlAddress = NetworkUtil.getBaseUrl("user") + "/api/thirdpart/friend_list";
        setRequestAddress(urlAddress);
        enableProgressDialog(false);
        addFriendListParams(accountType, accessToken, page, pageSize, tpLoginId, tpLoginName);
        setResponse(new FriendListCallback(this));
    }

    public final void addFriendListParams(String accountType, String accessToken, int page, int pageSize,
                                     String tpLoginId, String tpLoginName) {
        addParam("type", accountType);
        addParam("access_token", accessToken);
        // Page values go as decimal text, so page 2 with size 20 sends 2 and 20.
        addParam("page", String.valueOf(page));
        addParam("page_size", String.valueOf(pageSize));
        User user = GarnetixController.getInstance().getUserSession().getCurrentUser();
        // With nobody signed in, the user id is sent as -1.
        String userId = user == null ? "-1" : user.getUserId();
        addParam("user_id", userId);
        addParam("tp_user_id", tpLoginId);
        addParam("tp_user_name", tpLoginName);
    }

    public abstract void onFriendListSuccess(String friends);

    public abstract void onFriendListFailed(int errorCode, String message);

}
