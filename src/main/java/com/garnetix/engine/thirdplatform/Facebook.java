/*
 * Drives Facebook login, account binding, link sharing, game invites, Graph profile and friend
 * queries, and app event tracking through the Facebook SDK. An operation that needs authorization
 * records a pending step in state and opens the read-permission login. The shared LoginManager
 * callback then runs that step once a token arrives. Login and bind exchange the token with the
 * server through ThirdPartyLoginRequest. Activity results reach callbackManager through an
 * event-bus handler registered in the constructor, and that one manager routes login, share and
 * invite callbacks. Outcomes go back to the app as posted events, plus calls that clear the
 * loading message.
 */
package com.garnetix.engine.thirdplatform;

import app.api.request.ThirdPartyLoginRequest;
import app.controller.GarnetixController;
import app.sdk.util.Logger;
import app.sdk.util.ResourceUtils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.garnetix.event.Handle;
import com.garnetix.event.InviteEvent;
import com.garnetix.event.PlatformReleaseEvent;
import com.garnetix.event.ThiredPlatFormEvent;
import com.garnetix.event.UserLoginEvent;
import com.garnetix.event.UserUpgradeEvent;
import com.garnetix.event.exevent.ActivityResultEvent;
import com.garnetix.event.exevent.ActivityStartEvent;
import com.garnetix.event.handler.EventHandler;
import com.garnetix.manager.InviteManager;
import com.garnetix.manager.ShareManager;
import com.garnetix.utils.GarnetixString;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Facebook extends BaseThirdPlatform {
	private static final String AUTH_PERMISSION_EMAIL = "email";
	private static final String AUTH_PERMISSION_PUBLIC_PROFILE = "public_profile";
	private static final String AUTH_PERMISSION_PUBLISH_ACTION = "publish_actions";
	/**
	 * Token from the last successful authorization. While it is null, every request method
	 * authorizes first.
	 */
	public AccessToken accessToken;
	public AccessTokenTracker accessTokenTracker;
	/**
	 * Pending step for the next login result: 0 is server login or bind, 1 share, 2 invite shown
	 * without authorizing, 3 invite after authorizing, 4 user info, 5 friend list, and 100 idle.
	 * The login cancel and error handlers act only below 100.
	 */
	public int state = 100;
	public ShareManager.ShareRequest request;
	public InviteManager.InviteRequest inviteRequest;
	public ThirdPlatformManager.TokenListener tokenListener;
	public ShareLinkContent content;
	/**
	 * Counts the -28001 server login failures that requestFBLogin has retried. Only a server login
	 * success resets it.
	 */
	public int failedCount = 0;
	/**
	 * Set to false by requestLogin and true by requestBind. It chooses between login and upgrade
	 * for both the events and the controller calls.
	 */
	public boolean isBind = false;
	public boolean first_login = false;
	public FBUserInfoListener userinfoListener;
	public FBUserFriendListListener friendListener;
	public Handler handler = new Handler(Looper.getMainLooper());
	public Facebook(Map<String, String> paramMap) {

		super(paramMap);
		// Forwards activity results to callbackManager, which is how the SDK delivers login, share
		// and game-request outcomes to the callbacks below. The release handler stops the token
		// tracker if one was set.
		GarnetixController.getInstance().getEventBus().register(new EventHandler() {

			@Handle(ActivityStartEvent.class)
			private void onActivityStart(ActivityStartEvent event) {
				//facebook不需要处理 
			}
			@Handle(ActivityResultEvent.class)
			private void onActivityResult(ActivityResultEvent event) {
				Logger.print("", "event.getRequestCode(): "+event.getRequestCode());
				Logger.print("", "event.getResultCode(): "+event.getResultCode());
				Logger.print("", "event.getData(): "+event.getData());
				callbackManager.onActivityResult(event.getRequestCode(), event.getResultCode(), event.getData()); 
			}

			@Handle(PlatformReleaseEvent.class)
			private void onPlatformRelease(PlatformReleaseEvent event) {
				Logger.print("Facebok","onActivityDestroyEvent ===============>>>>>"+String.valueOf(accessTokenTracker));
				if (accessTokenTracker != null) {
					accessTokenTracker.stopTracking();
				}
			}
		});

		// The app id comes from this platform's configured parameters under appId. It is set
		// before event logging is activated and before any login.
		FacebookSdk.setApplicationId(paramMap.get("appId"));
		AppEventsLogger.activateApp(GarnetixController.getInstance().getTopActivity().getApplication());
		if(Logger.debugEnabled){
			// ### 调试模式
			FacebookSdk.setIsDebugEnabled(true);
			FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		}

		

		// Created before initDialog, which registers the share callback on it. The login, share
		// and invite callbacks all hang off this one manager.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult loginResult) {
				// The field keeps the newest token, so later calls skip authorization while the
				// SDK's current token stays valid.
				accessToken = loginResult.getAccessToken();
				// The listener is never cleared, so a stored getAccessToken listener is answered
				// on every later success, not only on the one it started.
				if (tokenListener != null) {
					tokenListener.getToken(accessToken.getToken(), "", "");
				}
				if (state == 0) {
					//登陆校验
					requestFBLogin(accessToken.getToken(),isBind,first_login);
				} else if (state == 1) {
					//分享
					shareFB(request);
				} else if (state == 3) {
					//邀请
					inviteFriend(inviteRequest);
				} else if (state == 4){
					//获取用户信息
					getUserInfoPriv(userinfoListener);
				} else if (state == 5){
					//获取用户朋友列表
					getFbFriendListPriv(friendListener);
				}
				// The follow-up ran once: a later authorization (getAccessToken) must not run it
				// again. The server login sets idle itself when it ends.
				if (state != 0) {
					state = 100;
				}

			}

			@Override
			public void onCancel() {
				// A cancel while idle, such as during a token request with no pending step, is
				// ignored. Any pending step is reported as a login or bind cancel, the loading
				// message is cleared and the login activity is closed.
				if (state < 100) {
					Logger.print("Facebook onCancel", "Facebook   onCancel");
					if(isBind){
						GarnetixController.getInstance().getEventBus().post(new UserUpgradeEvent(UserUpgradeEvent.USER_CANCEL, null));
					}else{
						GarnetixController.getInstance().getEventBus().post(new UserLoginEvent(UserLoginEvent.USER_CANCEL, null));
					}
					GarnetixController.getInstance().handleLoadingState();
					Activity loginActivity = GarnetixController.getInstance().getActivityManager().getLoginActivity();
					if (loginActivity != null ) {
						loginActivity.finish();
					}
				}
			}

			@Override
			public void onError(FacebookException error) {
				// Posts code 2: an upgrade event while binding, otherwise a login event.
				if (state < 100) {
					Logger.print("Facebook Error", "FacebookException  Message : "+error.getMessage());
					Logger.print("Facebook Error", "FacebookException  Localized : "+error.getLocalizedMessage());
					GarnetixController.getInstance().getEventBus().post(isBind ? new UserUpgradeEvent(UserUpgradeEvent.FAILED, null) : new UserLoginEvent(UserLoginEvent.FAILED, null));
					GarnetixController.getInstance().handleLoadingState();
				}
			}
		});
		initDialog();
	}

	private void initDialog() {

		// Falls back to the controller context, which must then be an Activity for the cast to
		// hold.
		Activity activity = GarnetixController.getInstance().getActivityManager().getCurrentActivity();
		if (activity == null) {
			activity = (Activity) GarnetixController.getInstance().getContext();
		}
		shareDialog = new ShareDialog(activity);
		shareDialog.registerCallback(callbackManager, shareCallback);

		// Checked once at construction. shareFB relies on this cached value and does not ask
		// again.
		canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
	}

	public boolean canPresentShareDialog;
	public ShareDialog shareDialog;


	/**
	 * Used by both the dialog and the API share path. shareFB also calls it directly when neither
	 * path can run. Each outcome posts a platform event and clears the loading message.
	 */
	public FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onCancel() {
			GarnetixController.getInstance().getEventBus().post(new ThiredPlatFormEvent(ThiredPlatFormEvent.USER_CANCEL, null));
			GarnetixController.getInstance().handleLoadingState();
		}

		@Override
		public void onError(FacebookException error) {
			Logger.print("FacebookShare", "FacebookShare error : "+error);
			GarnetixController.getInstance().getEventBus().post(new ThiredPlatFormEvent(ThiredPlatFormEvent.FAILED, null));
			GarnetixController.getInstance().handleLoadingState();
		}

		@Override
		public void onSuccess(Sharer.Result result) {
			GarnetixController.getInstance().getEventBus().post(new ThiredPlatFormEvent(ThiredPlatFormEvent.SUCCESS, null));
			GarnetixController.getInstance().handleLoadingState();
		}

	};

	public GameRequestDialog requestDialog;
	public CallbackManager callbackManager;


	// 发布权限
	private boolean hasPublishPermission() { 
		// Reads the SDK's current token, not the accessToken field, so the answer follows whatever
		// token the SDK holds now.
		AccessToken accessToken = AccessToken.getCurrentAccessToken(); 
		return accessToken != null && accessToken.getPermissions().contains(AUTH_PERMISSION_PUBLISH_ACTION);
	}

	@Override
	public void getAccessToken(ThirdPlatformManager.TokenListener tokenListener) {
		this.tokenListener = tokenListener;
		// Authorizes when there is no saved token, or when the SDK's token is missing or expired;
		// the listener is then answered from the login success callback. Otherwise it is answered
		// at once with the saved token and empty strings for the other two values.
		if (accessToken == null
				|| AccessToken.getCurrentAccessToken() == null
				|| AccessToken.getCurrentAccessToken().isExpired()) {
			openFacebookAuthorize();
		} else {
			tokenListener.getToken(accessToken.getToken(), "", "");
		}
	}

	@Override
	public void requestLogin(LoginCallback callback) {
		isBind = false;
		state = 0;
		// Logging out first clears the SDK's current session, so the authorization that follows
		// starts fresh and does not reuse the previous user's token.
		requestLogout();
		openFacebookAuthorize();
		// The loading message stays up until a login callback or the server login handler calls
		// handleLoadingState.
		GarnetixController.getInstance().showLoadingMessage(GarnetixString.network_loading_login);
	}
	

	@Override
	public void requestBind() {
		isBind = true;
		state = 0;
		requestLogout();
		openFacebookAuthorize();
		GarnetixController.getInstance().showLoadingMessage(GarnetixString.network_loading_login);
	}

	@Override
	public void requestShare(ShareManager.ShareRequest request) {

		// 100 (idle) means share now, so a later authorization runs no login. It becomes 1 when
		// authorization is needed, and onSuccess then shares. Expiry is not checked here.
		state = 100;
		this.request = request;

		if (accessToken == null
				|| AccessToken.getCurrentAccessToken() == null) {
			state = 1;
			openFacebookAuthorize();
		}
		if (state == 100) {
			shareFB(request);
		}

	}

	@Override
	public void requestInvite(InviteManager.InviteRequest request) {
		inviteRequest = request;
		// 2 marks an invite shown without authorizing. It stays set after the invite, and the next
		// authorization success resets it to idle.
		state = 2;

		// Only the saved token is checked here, whereas share and user info also check the SDK's
		// current token.
		if (accessToken
		== null) {
			state = 3;
			openFacebookAuthorize();
		}
		if (state == 2) {
			inviteFriend(request);
		}
	}


	@Override
	public void requestLogout() {
		LoginManager.getInstance().logOut();
	}
	
	
	
	/**
	 * 获取用户信息
	 */
	public void requestFBUserInfo(FBUserInfoListener userinfoListener){
		this.userinfoListener = userinfoListener;
		//尝试获取用户信息，如果已经登录，直接通过，如果没有通过，则重新登录
		if (accessToken == null
				|| AccessToken.getCurrentAccessToken() == null
				|| AccessToken.getCurrentAccessToken().isExpired()) {
			state = 4;
			openFacebookAuthorize();
		} else {
			getUserInfoPriv(userinfoListener);
		}
	}
	
	
	/**
	 * 获取用户朋友列表
	 */
	public void requestFBUserFriendlist(FBUserFriendListListener friendListener){
		this.friendListener = friendListener;
		//尝试获取用户信息，如果已经登录，直接通过，如果没有通过，则重新登录
		if (accessToken == null
				|| AccessToken.getCurrentAccessToken() == null 
				) {
			state = 5;
			openFacebookAuthorize();
		} else {
			getFbFriendListPriv(friendListener);
		}
	}
	
	/**
	 * facebook获取用户信息接口
	 */
	public static interface FBUserInfoListener{
		void onCompleted(JSONObject object, GraphResponse response);
	}
	
	/**
	 * facebook获取用户朋友信息列表接口
	 */
	public static interface FBUserFriendListListener{
		void onCompleted(JSONArray objects, GraphResponse response);
	}
	
	
	/**
	 * 获取用户信息私有方法
	 */
	private void getUserInfoPriv(FBUserInfoListener userinfoListener){
		// Uses the saved token, not the SDK's current one. The listener, which must be non-null,
		// receives the JSON object and the raw response from the Graph callback.
		GraphRequest request = GraphRequest.newMeRequest(
		accessToken,
        new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(
                    JSONObject object,
                    GraphResponse response) {
            	userinfoListener.onCompleted(object,response);
            }
        });
		Bundle parameters = new Bundle();
        parameters.putString("fields", "id,birthday,first_name,gender,last_name,link,location,locale,name,timezone,updated_time,verified,picture");
        request.setParameters(parameters);
        request.executeAsync();
      
	}
	
	/**
	 * 获取用户朋友列表私有方法
	 */
	private void getFbFriendListPriv(FBUserFriendListListener friendListener){
		// Returns the friends as a JSON array, asking for the same field list for each friend as
		// the profile query does.
		GraphRequest request = GraphRequest.newMyFriendsRequest(
			accessToken,
            new GraphRequest.GraphJSONArrayCallback() {
                @Override
                public void onCompleted(
                		JSONArray objects,
                        GraphResponse response) {
                	friendListener.onCompleted(objects,response);
                }
            });
			Bundle parameters = new Bundle();
	        parameters.putString("fields", "id,birthday,first_name,gender,last_name,link,location,locale,name,timezone,updated_time,verified,picture");
	        request.setParameters(parameters);
	        request.executeAsync();
	      
	}
	
	/**
	 * facebook分享
	 * @param request
	 */
	private void shareFB(ShareManager.ShareRequest request) {
		// Only the request's target link goes into the shared content; no text or image is added.
		ShareLinkContent content = new ShareLinkContent.Builder()
	    .setContentUrl(Uri.parse(request.getTargetLink()))
	    .build();
		
		// fb user profile
		Profile profile = Profile.getCurrentProfile();
		Logger.print("", "canPresentShareDialogWithPhotos : "+canPresentShareDialog);
		Logger.print("", "profile : "+profile);
		// accessToken is non-null here. requestShare shares directly only when it is set, and
		// onSuccess assigns it before running the share step.
		Logger.print("", "hasPublishPermission : "+accessToken.getPermissions().contains(AUTH_PERMISSION_PUBLISH_ACTION));
	    // The dialog is preferred. The API share needs a profile and publish_actions; otherwise
	    // nothing is shared and the share fails (code 1).
	    if (canPresentShareDialog) {
	        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
	    } else if (profile != null && hasPublishPermission()) {
	        ShareApi.share(content, shareCallback);
	    } else {
	    	Logger.print("", "Facebook share error");
	    	shareCallback.onError(new FacebookException());
	    }
	}

	private void inviteFriend(InviteManager.InviteRequest request) {
		// A new dialog is made for each invite and registered on the shared callbackManager. The
		// controller context must be an Activity.
		requestDialog = new GameRequestDialog((Activity)GarnetixController.getInstance().getContext());
		requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {

			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				// Invite outcomes only post an InviteEvent; unlike share outcomes, they do not
				// clear the loading message.
				GarnetixController.getInstance().getEventBus().post(new InviteEvent(InviteEvent.SUCCESS, null));
			}

			@Override
			public void onCancel() {
				GarnetixController.getInstance().getEventBus().post(new InviteEvent(InviteEvent.USER_CANCEL, null));
			}

			@Override
			public void onError(FacebookException error) {
				GarnetixController.getInstance().getEventBus().post(new InviteEvent(InviteEvent.FAILED, null));
			}
		});


		// The request's message and caption become the game request's text and title.
		GameRequestContent content = new GameRequestContent.Builder()
		.setMessage(request.getMessage())
		.setTitle(request.getCaption())
		.build();
		requestDialog.show(content);
		//打开FB邀请页面
	}


	private void openFacebookAuthorize() {

		// Prefers the login activity and falls back to the controller's activity context.
		Activity activity = GarnetixController.getInstance().getActivityManager().getLoginActivity();
		if (activity == null) {
			activity = (Activity) GarnetixController.getInstance().getActivityContext();
		}
		// Only public_profile and email are requested, so this login never asks for the
		// publish_actions permission that the API share path needs.
		LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(AUTH_PERMISSION_PUBLIC_PROFILE,AUTH_PERMISSION_EMAIL));

	}
	

	/**
	 * Sends the Facebook token to the server. The parameters shadow the fields of the same names,
	 * so the callbacks below see the values from this call.
	 */
	private void requestFBLogin(final String accessToken,
			Boolean isBind,
			Boolean first_login) {
		// connect() starts the request, and one of the two callbacks below ends it.
		new ThirdPartyLoginRequest("facebook", accessToken, null,isBind) {


			@Override
			public void onLoginFailed(int code, String msg) {
				Logger.print("Facebook TPLogin Failed.");
				// State is set to idle first, so a login cancel or error that arrives during a
				// retry is ignored.
				state = 100;
				// This activity is used only to start the login activity when the retries run out.
				Activity activity = GarnetixController.getInstance().getActivityManager().getCurrentActivity();
				if (activity == null) {
					activity = (Activity)GarnetixController.getInstance().getContext();
				}
				GarnetixController.getInstance().handleLoadingState();
				// With failedCount at 0, 1 and 2 the request is retried, and nothing more is done
				// while the retry runs. The next -28001 starts the login activity. Each failure that
				// is not retried posts code 2 (an upgrade event while binding) and a toast.
				if (failedCount < 3 && code ==  -28001) {
					requestFBLogin(accessToken, isBind, first_login);
					failedCount++;
					return;
				}
				if (failedCount == 3 && code ==  -28001) {
					// Example: failures at failedCount 0, 1 and 2 each retry and raise the count
					// to 3. A fourth -28001 then arrives at 3 and opens the login activity, and
					// every later -28001 does the same until a success resets the count. Any other
					// code skips both branches and only reports the failure.
					GarnetixController.getInstance().getActivityManager().startLoginActivity(activity);
				}
				GarnetixController.getInstance().getEventBus().post(isBind ? new UserUpgradeEvent(UserUpgradeEvent.FAILED, null) : new UserLoginEvent(UserLoginEvent.FAILED, null));
				GarnetixController.getInstance().showToast(msg);
				Activity loginActivity = GarnetixController.getInstance().getActivityManager().getLoginActivity();
				if (loginActivity != null ) {
					loginActivity.finish();
				}
				GarnetixController.getInstance().handleLoadingState();
			}

			@Override
			public void onLoginSuccess(String userId, String nickName, String token, String email, String rtTime,String openId) {
				// A success ends the retries, so the next login may retry again.
				failedCount = 0;
				// isBind chooses upgradeAccount over login. Both receive the server's ids and
				// token, with facebook as the platform name.
				if(!isBind){
					GarnetixController.getInstance().login(userId, nickName, token, email, rtTime,"facebook",openId);
				} else {
					GarnetixController.getInstance().upgradeAccount(userId, nickName, token, email, rtTime,"facebook",openId);
				}
				GarnetixController.getInstance().handleLoadingState();
				
				Activity loginActivity = GarnetixController.getInstance().getActivityManager().getLoginActivity();
				if (loginActivity != null ) {
					loginActivity.finish();
				}
				else{
					Logger.debug("Facebook", "Cannot get LoginActivity From Reference.");
				}

				// State returns to idle only after the server has answered, which is why onSuccess
				// leaves state 0 alone.
				state = 100;
			}

		}
		.connect();
	}

	@Override
	public void trackCompletedTutorial(Context context) {
		AppEventsLogger logger = AppEventsLogger.newLogger(context);
		Bundle parameters = new Bundle();
		// Logs the SDK's tutorial-completion event with a success flag of 1.
		parameters.putInt("fb_success", 1);
		logger.logEvent("fb_mobile_tutorial_completion", parameters);
	}

	@Override
	public void trackLevelFinished(Context context, String level) {
		AppEventsLogger logger = AppEventsLogger.newLogger(context);
		Bundle parameters = new Bundle();
		// The level string is sent as the event's level parameter.
		parameters.putString("fb_level", level);
		logger.logEvent("fb_mobile_level_achieved", parameters);
	}

	@Override
	public int getIconResource() {
		return ResourceUtils.getDrawableId(GarnetixController.getInstance().getContext(), "garnetix_fb_icon");
	}

	@Override
	public String getName() {
		// Returns Facebook, the same name ThirdPlatformManager uses to load this class, so a
		// lookup by the configured name finds this instance.
		return Facebook.class.getSimpleName();
	}

	@Override
	public int getResourceLoginText() {
		return ResourceUtils.getStringId(GarnetixController.getInstance().getContext(), "garnetix_facebooklogin_text");
	}

	/**
	 * Overrides the Play services check, so this platform never reports Google support.
	 */
	@Override
	public boolean isSupportGoogle() {
		return false;
	}
}
