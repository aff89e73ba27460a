/*
 * Asks the user service for a user's additional profile data. The constructor sets the address,
 * hides the progress dialog and wires the callback once. Each requestAdditionalInfo call then
 * rebuilds the parameters and sends them, and subclasses receive the outcome.
 */
package app.api.request;

import app.controller.GarnetixController;

public abstract class AdditionalUserInfoRequest extends SdkRequest {

    public AdditionalUserInfoRequest() {
        String urlAddress = NetworkUtil.getBaseUrl("user") + "/api/usercenter/get_additional_userinfos";
        setRequestAddress(urlAddress);
        showProgressDialog = false;
        setResponse(new AdditionalUserInfoCallback(this));
    }

    public void requestAdditionalInfo(String userId) {
        // Clearing first lets the same object be reused for another user id without sending the
        // previous call's values.
        paramMap.clear();
        addParam("app_id", GarnetixController.getInstance().getAppId());
        addParam("lang", GarnetixController.getInstance().getLocale());
        addParam("channel_id", GarnetixController.getInstance().getChannelId());
        addParam("user_id", userId);
        // SdkRequest.onConnectStart encrypts the params into POST_DATA_KEY.
        connect();
    }

    public abstract void onAdditionalInfoSuccess(String result);

    public abstract void onAdditionalInfoFailed(int errorCode, String message);

}
