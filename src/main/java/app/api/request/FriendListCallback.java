/*
 * Passes the friend-list reply to its request. Code 0 gives the data as JSON text, and other codes
 * go to the failure callback with NetworkUtil's message.
 */
package app.api.request;

import com.garnetix.network.Response;

import org.json.JSONObject;

public class FriendListCallback implements Response {
    public final FriendListRequest request;

    public FriendListCallback(FriendListRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Result result) {
        int code = result.getCode();
        JSONObject data = result.getData();
        if (code == 0) {
            request.onFriendListSuccess(data.toString());
        } else {
            request.onFriendListFailed(code, NetworkUtil.getErrorMessage(code));
        }
    }
}
