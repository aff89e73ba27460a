/*
 * Implements the shared part of the user manager. Each public request may first register the
 * caller's handler on the controller's event bus. It then starts a request object or passes
 * control to one of the abstract do* hooks that subclasses implement. The handler is registered
 * before the action begins, so events that action posts can reach it. User and token state come
 * from the controller's user session and account manager. The class itself keeps only the
 * auto-login flag, the login-stage flag and a soft reference to the activity last passed to
 * requestSwitchUser, which getActivityContext prefers.
 */
package com.garnetix.engine.manager;

import app.api.request.BindGameInfoRequest;
import app.api.request.TokenLoginRequest;
import app.controller.GarnetixController;
import app.login.AutoLoginTask;
import app.login.CancelSwitchClickListener;
import app.login.DelayedConnectThread;
import app.login.LoginConnectCallback;
import app.login.PreLoginCallback;
import app.login.ThirdPlatformEventCallback;
import app.login.TokenRequestListener;
import app.sdk.util.DialogHelper;
import app.sdk.util.InputValidator;
import app.sdk.util.Logger;
import app.sdk.util.ResourceUtils;
import app.util.SessionManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.garnetix.engine.thirdplatform.BaseThirdPlatform;
import com.garnetix.engine.thirdplatform.ThirdPlatformManager;
import com.garnetix.entity.User;
import com.garnetix.event.BindEmailEvent;
import com.garnetix.event.ThiredPlatFormEvent;
import com.garnetix.event.UserLoginEvent;
import com.garnetix.event.handler.BindEmailHandler;
import com.garnetix.event.handler.PreLoginHandler;
import com.garnetix.event.handler.SwitchUserHandler;
import com.garnetix.event.handler.ThiredPlatFormHandler;
import com.garnetix.event.handler.UserLoginHandler;
import com.garnetix.event.handler.UserLogoutHandler;
import com.garnetix.event.handler.UserUpgradeHandler;
import com.garnetix.manager.UserManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractUserManager implements UserManager {

	/**
	 * Read by requestAutoLogin: true, the default, posts an auto-login task to the main thread,
	 * while false goes straight to doLoginSwitchUser.
	 */
	public boolean autoLogin = true;
	public boolean isLoginStage;
	/**
	 * A soft reference does not by itself keep the activity alive, so it can be cleared;
	 * getActivityContext falls back when that happens.
	 */
	public SoftReference<Activity> activityRef;
	public SessionManager dbHelper;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public User getActiveUser() {
		return GarnetixController.getInstance().getUserSession().getCurrentUser();
	}

	/**
	 * 是否自动登录
	 */
	@Override
	public void enableAutoLogin(boolean enable) {
		autoLogin = enable;
	}

	/**
	 * 登录SDK
	 */
	@Override
	public void preLogin(Activity activity, String key, String secret, PreLoginHandler handler) {
		// Registering first lets the handler receive events posted by the pre-login callback
		// started on the next line.
		if (handler != null)
			GarnetixController.getInstance().getEventBus().register(handler);
		new PreLoginCallback(this, activity, key, secret).connect();	
	}

	/**
	 * 绑定游戏用户信息
	 * @param gameUserInfo 用户信息
	 */
	@Override
	public void bindGameUserInfo(GameUserInfo gameUserInfo) {
		// Without a current user the call only logs a warning; nothing is sent and no event is
		// posted.
		if (GarnetixController.getInstance().getUserSession().getCurrentUser() == null) {
			Logger.warn("AbstractUserManager", "call bindGameUserInfo without ActiveUser.");
			return;
		}
		new BindGameInfoRequest(getActivityContext(), gameUserInfo).connect();
	}

	/**
	 * 请求自动登录；未启用自动登录时进入切换用户登录。
	 */
	public void requestAutoLogin() {
		if (autoLogin)
			GarnetixController.getInstance().postOnMain(new AutoLoginTask(this));
		else
			doLoginSwitchUser();
	}

	/**
	 * 自动登录并发起Token登录请求
	 */
	public final void autoLogin() {
		String userId = GarnetixController.getInstance().getAccountManager().getUserId();
		String token = GarnetixController.getInstance().getAccountManager().getSessionToken();
		// The stored user id and session token must both pass validation; if either fails, the
		// normal login flow in doLogin runs instead of a token login.
		if (InputValidator.isValid(userId) && InputValidator.isValid(token)) {
			Context context = GarnetixController.getInstance().getContext();
			Dialog loadingDialog = new Dialog(GarnetixController.getInstance().getActivityContext(), ResourceUtils.getStyleId(context, "garnetix_fullscreen_transparent_dialog"));
			DialogHelper.setDialogFullscreen(loadingDialog);
			// The request is built before the switch button is wired because the cancel-switch
			// listener needs it; its own progress dialog is turned off so the loading dialog
			// stands in for it.
			TokenLoginRequest tokenRequest = tokenRequest(userId, token, loadingDialog);
			tokenRequest.enableProgressDialog(false);
			loadingDialog.setContentView(ResourceUtils.getLayoutId(context, "garnetix_login_loading"));
			// This method shows the loading dialog with a working switch button only in debug
			// mode; otherwise the button is hidden and the dialog is not shown here.
			if (GarnetixController.debug) {
				loadingDialog.findViewById(ResourceUtils.getViewId(context, "garnetix_loginloading_switch_btn")).setOnClickListener(new CancelSwitchClickListener(this, tokenRequest, loadingDialog));
				loadingDialog.show();
			} else {
				Log.e("", "不显示切换用户");
				loadingDialog.findViewById(ResourceUtils.getViewId(context, "garnetix_loginloading_switch_btn")).setVisibility(View.GONE);
			}
			// Not cancelable, so the back key cannot dismiss the loading dialog.
			loadingDialog.setCancelable(false);
			// The token request is started from a separate thread rather than connected directly
			// on this one.
			new DelayedConnectThread(this, tokenRequest).start();
		} else {
			doLogin();
		}
	}

	/**
	 * 创建自动登录使用的Token登录请求
	 */
	private TokenLoginRequest tokenRequest(final String userId,
			final String token, final Dialog loadingDialog) {
		// The returned LoginConnectCallback serves as the TokenLoginRequest, carrying the
		// credentials and the loading dialog it is tied to.
		return new LoginConnectCallback(this, userId, token, loadingDialog);
	}

	/**
	 * 请求三方好友列表
	 * @param activity
	 * @param platFormName 平台名称
	 * @param minVersion 当前版本
	 * @param page 页数
	 * @param handler 事件处理
	 */
	@Override
	public void getPlatFormFriendList(Activity activity, String platFormName, int minVersion, int page, ThiredPlatFormHandler handler) {
		if (handler != null)
			GarnetixController.getInstance().getEventBus().register(handler);
		
		ThirdPlatformManager platformManager = GarnetixController.getInstance().getThirdPlatformManager(); 
		// A name the platform manager does not report as enabled produces a PLATFORM_NOT_SUPPORT
		// event with an empty message, and no token is requested.
		if (platformManager.isThirdPlatformEnabled(platFormName)) {
			// The cast requires every enabled platform to extend BaseThirdPlatform.
			BaseThirdPlatform platform = (BaseThirdPlatform) platformManager.getThirdPlatformByName(platFormName);			
			//取得access token后调接口
			platform.getAccessToken(new TokenRequestListener(this, platFormName,
					minVersion, page));
		} else {
			GarnetixController.getInstance().getEventBus().post(new ThiredPlatFormEvent(ThiredPlatFormEvent.PLATFORM_NOT_SUPPORT, ""));
		}
	}

	/**
	 * 请求好友列表
	 */
	public final void thiredPlatFriendRequest(String platFormName, int minVersion,
			int page, String token, String openId, String tpUrl) {
		// Builds and connects the friend-list request from the platform token and openId; the page
		// is passed along with a fixed value of 20.
		new ThirdPlatformEventCallback(this, platFormName, token, page,
				20, openId, tpUrl).connect();
	}

	/**
	 * Posts USER_CANCEL with no payload to whatever handlers are registered on the bus.
	 */
	public void notifyLoginCancel() {
		GarnetixController.getInstance().getEventBus().post(new UserLoginEvent(UserLoginEvent.USER_CANCEL, null));
	}

	public void notifyLoginFailed() {
		GarnetixController.getInstance().getEventBus().post(new UserLoginEvent(UserLoginEvent.FAILED, null));
	}

	@Override
	public void requestSwitchUser(Activity activity, SwitchUserHandler handler, boolean isLoginStage) {
		// Stored before delegating, so doSwitchUser and later getActivityContext calls can reach
		// this activity and the stage flag.
		activityRef = new SoftReference<Activity>(activity);
		this.isLoginStage = isLoginStage;
		if (handler != null)
			GarnetixController.getInstance().getEventBus().register(handler);
		doSwitchUser(isLoginStage);
	}

	@Override
	public void requestLogout(UserLogoutHandler handler) {
		if (handler != null)
			GarnetixController.getInstance().getEventBus().register(handler);
		doLogout();
	}

	@Override
	public void requestFast(Activity activity, UserLoginHandler handler) {
		if (handler != null)
			GarnetixController.getInstance().getEventBus().register(handler);
		doFastLogin();
	}

	@Override
	public void requestUpgrade(Activity activity, UserUpgradeHandler handler) {
		if (handler != null)
			GarnetixController.getInstance().getEventBus().register(handler);
		GarnetixController.getInstance().getActivityManager().showUpgradeDialog(activity);
	}

	@Override
	public void bindEmail(Activity activity, BindEmailHandler handler) {
		if (handler != null)
			GarnetixController.getInstance().getEventBus().register(handler);
		User user = GarnetixController.getInstance().getUserSession().getCurrentUser();
        if(user != null){
        	String extra_data = user.getExtraData();
        	boolean email_binding = false;
        	// A JSONException, such as extra data without email_binding, leaves the flag false, so
        	// the binding dialogs are offered instead.
        	try {
				email_binding = new JSONObject(extra_data).getBoolean("email_binding");
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	
        	// Example: extra data {"email_binding":true} posts SUCCESS at once and opens no
        	// dialog.
        	if(email_binding){
        		GarnetixController.getInstance().getEventBus().post(new BindEmailEvent(BindEmailEvent.SUCCESS, ""));
        	}
        	else{
		    	// Guest accounts get the bind-guest dialog on the passed activity, and garnetix
		    	// accounts get the bind-account dialog on getActivityContext; user types not
		    	// matched in this chain open nothing.
		    	if(user.getUserType().equals("garnetix_guest")){
		    		GarnetixController.getInstance().getActivityManager().showBindGuestDialog(activity);
		    	}
		    	else if(user.getUserType().equals("garnetix")){
		    		GarnetixController.getInstance().getActivityManager().showBindAccountDialog(getActivityContext());
		    	}
		    	else if(user.getUserType().equals("facebook") || user.getUserType().equals("googlegame")){
		    		// For facebook and googlegame users the controller's binding array decides:
		    		// any entry whose tp_name is garnetix opens the account dialog, otherwise the
		    		// guest dialog opens; a null array opens nothing.
		    		JSONArray jsonArray = GarnetixController.getInstance().getBindingArray();
		    		List<String> list = new ArrayList<String>();
		    		if(jsonArray!=null){
		    			for(int i=0; i<jsonArray.length(); i++){
		    				String type = null;
							try {
								// An entry without tp_name adds null to the list. It can never
								// match "garnetix".
								type = jsonArray.getJSONObject(i).getString("tp_name");
							} catch (JSONException e) {
								e.printStackTrace();
							}
		    				list.add(type);
		    			}
		    			if(list.contains("garnetix")){
		    				GarnetixController.getInstance().getActivityManager().showBindAccountDialog(getActivityContext());
		    			}
		    			else{
		    				GarnetixController.getInstance().getActivityManager().showBindGuestDialog(activity);
		    			}
		    		}
		    	}
        	}
        }
	}
	/**
	 * Hooks for subclasses; the request methods above call them after registering any handler.
	 */
	public abstract void doFastLogin();
	public abstract void doLoginSwitchUser();
	public abstract void doSwitchUser(boolean isLoginStage);
	public abstract void doLogin();
	public abstract void doLogout();
	
	/**
	 * Prefers the activity from the last requestSwitchUser call; if none was stored or it was
	 * cleared, the controller's context is cast to Activity.
	 */
	public Activity getActivityContext() {
		if(activityRef == null || activityRef.get()==null)
			return (Activity) GarnetixController.getInstance().getContext();
		else
			return activityRef.get();
	}
}
