/*
 * Base for the SDK's API calls. The constructor adds app, locale, channel and version params and
 * puts a RetryResponse in front of whatever response subclasses set. On each connect,
 * onConnectStart shows the loading message and, on the first attempt only, adds the udid and
 * replaces all params with one encrypted field; onConnectStop then ends the loading state. The
 * share-token helpers read and clear the stored inviter token.
 */
package app.api.request;

import app.controller.GarnetixController;
import app.login.session.SharedPreferencesUserInfo;
import app.log.DeviceLogger;
import app.sdk.util.Logger;

import com.garnetix.network.Response;
import com.garnetix.utils.GarnetixString;

public class SdkRequest extends RequestTask {
	/**
	 * Holds the response that subclasses set. RetryResponse forwards to it once no retry is due.
	 */
	public Response realResponse;
	/**
	 * Stays true until RetryResponse retries, and it guards both the single retry and the one-time
	 * encryption in onConnectStart.
	 */
	public boolean firstConnect;
	public static final String TAG = "movgarequest";
	public String POST_DATA_KEY = "a";
	public DeviceLogger logUtil;
	public boolean showProgressDialog;
	public String loadingString;

	public SdkRequest() {
		this.firstConnect = true;
		this.logUtil = new DeviceLogger();
		this.showProgressDialog = true;
		this.loadingString = GarnetixString.network_loading_loading;
		// Requires GarnetixController.getInstance() to be non-null at construction.
		this.addParam("app_id",  GarnetixController.getInstance().getAppId());
		this.addParam("lang",  GarnetixController.getInstance().getLocale());
		this.addParam("channel_id",  GarnetixController.getInstance().getChannelId());
		this.addParam("app_version",  GarnetixController.getInstance().getSystemInfo().app_version);
		this.addParam("sdk_version",  GarnetixController.sdkVersion);
		this.logUtil.writeLog("GarnetixRequest() init------");
		// Calls the parent's setResponse directly, because the override below would store the
		// RetryResponse as realResponse instead.
		super.setResponse(new RetryResponse(this));
	}

	final boolean needRetry(Response.Result result) {
		
		// Only addresses containing "gamesdk.example" are checked. Codes 2, 4, 5 and 6 count as
		// retryable, and every other code, including 0, does not.
		if(requestAddress.indexOf("gamesdk.example")==-1 ){
			return false;
		}
		
		this.logUtil.writeLog("GarnetixRequest----check----needRetry---"+result.getCode());
		if (result.getCode() == 2
				|| result.getCode() == 4
				|| result.getCode() == 5
				|| result.getCode() == 6) {
			return true;
		}

		return false;
	}
	
	final String fixHostAddress(String oriAddress) {
		return oriAddress;
	}

	public void enableProgressDialog(boolean show) {
		this.showProgressDialog = show;
	}

	public String getLoadingString() {
		return this.loadingString;
	}

	public boolean isShowProgressDialog() {
		return this.showProgressDialog;
	}

	public RequestTask setLoadingString(String loadingString) {
		this.loadingString = loadingString;
		return this;
	}

	/**
	 * Stores the response as realResponse instead of on the task, so the RetryResponse set in the
	 * constructor stays the one the network layer calls.
	 */
	@Override
	public RequestTask setResponse(Response response) {
		this.realResponse = response;
		return this;
	}
	
	public String getShareToken() {
		SharedPreferencesUserInfo mInfo = new SharedPreferencesUserInfo(GarnetixController.getInstance().getContext());
		String s =  mInfo.getShareTokenInviter(GarnetixController.getInstance().getContext());
		Logger.log("sharetoken ===>"+s);
		// A missing token becomes an empty string, so the share_token param is never null.
		if (s == null) {
			s = "";
		}
		return s;
	}
	
	public void setShareTokenEmpty(){
		SharedPreferencesUserInfo mInfo = new SharedPreferencesUserInfo(GarnetixController.getInstance().getContext());
		mInfo.saveShareTokenInviter("", GarnetixController.getInstance().getContext());
	}

	@Override
	public void onConnectStart() {
		super.onConnectStart();
		if (this.showProgressDialog) {
			GarnetixController.getInstance().showLoadingMessage(
					this.loadingString);
		}

		if (this.firstConnect) {
			// A udid that a subclass has already added is kept as it is.
			if (this.paramMap.get("udid") == null) {
				this.addParam("udid", GarnetixController.getInstance().getSystemInfo().getUdid());
			}

			// all params are sent encrypted in a single post field
			String data = NetworkUtil.encryptParams(this.getRequestAddress(),
					this.paramMap);
			// Clearing before the put leaves the encrypted field as the only param. For example,
			// app_id, lang and username together become the single entry "a".
			this.paramMap.clear();
			this.paramMap.put(this.POST_DATA_KEY, data);
		}

	}

	@Override
	public void onConnectStop() {
		super.onConnectStop();
		if (this.showProgressDialog){
			GarnetixController.getInstance().handleLoadingState();
		}
	}

}
