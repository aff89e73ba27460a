/*
 * Wraps the Garnetix platform for the plugin framework. initSDK must run first: it stores the
 * context and plugin ids in static fields, parses the product-id map from the developer info and
 * starts platform init on the main thread. userLogin and accountSwitch open the platform's login
 * or switch screens and copy the returned user's id, token and type code into the r_ fields. Both
 * then call getAccessToken, which sends those fields to the server and sets the login flag, user
 * id and prefix before calling the listener. bindAccount and bindEmail report through
 * UserWrapper.onActionResult with the UserMovgaall adapter, and setActivityCallback forwards
 * activity lifecycle events to the platform.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.entity.User;
import com.garnetix.event.handler.BindEmailHandler;
import com.garnetix.event.handler.SwitchUserHandler;
import com.garnetix.event.handler.UserLoginHandler;
import com.garnetix.event.handler.UserUpgradeHandler;
import com.peltetra.Util.SdkHttpListener;
import com.peltetra.framework.controller.BindAccountListener;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the Garnetix platform and this framework: owns platform init, login, account switch, email
 * and account binding, and keeps login state in static fields shared by all callers.
 */
public class MovgaallWrapper {
	
	private static final String LOG_TAG = "MovgaallWrapper";
	/**
	 * Shared instance, created lazily by getInstance.
	 */
	private static MovgaallWrapper mInstance = null;

	private String mClassName;
	private String mPluginName;
	/**
	 * Static so that static methods such as bindAccount and bindEmail can reach them; mContext is
	 * cast to Activity for every platform request, so it must be an Activity.
	 */
	private static String mPluginId;
	private static Context mContext;
	private boolean mDebug = false;

	/**
	 * Static and shared by all callers: getAccessToken sets it on a parsed server response, and
	 * accountSwitch or setLogined clear it.
	 */
	private static boolean isLogined = false;
	/**
	 * Raised as soon as initSDK starts, and lowered again only if the platform reports an init
	 * failure.
	 */
	private static boolean isInited = false;
	// init params
	private String userID = "";
	/** user id prefix returned by the server */
	private String userIDPrefix = "";
	
	private static final String SDK_VERSION = "";
	private static final String PLUGIN_VERSION = "0_";
	
	 /**
	  * When isConfigChange is true, a repeated initSDK call kills the process before the listener
	  * is told anything.
	  */
	 public static BindAccountListener mBindAccountListener=null;
	 
	 public static boolean isConfigChange=false;
	 
	 /**
	  * Third-party ids from the last login or switch. _fbUid is cleared on every login, while
	  * _twUid is only overwritten when the user type is twitter.
	  */
	 public static String _fbUid="";
	 public static String _twUid="";
	 /**用户是否绑定邮箱*/
	public static String isBindEmail = "false";
	private static String userType = "";
	public static String emailBindStatus;
	/**
	 * Product map built from the garnetix_prod_ids entry; null when the entry is empty or fails to
	 * parse.
	 */
	public static JSONObject productIDs=null;
	
	/**
	 * The listener passed to the most recent userLogin call.
	 */
	public static ILoginCallback mILoginCallback;
	
	/**
	 * Checks twice, once outside and once inside the class lock, so that concurrent first calls
	 * create only one instance.
	 */
	public static MovgaallWrapper getInstance() {
		
		if (mInstance == null) {
			synchronized (MovgaallWrapper.class) {
				if (mInstance == null) {
					mInstance = new MovgaallWrapper();
				}
			}
		}
		return mInstance;
	}

	/**
	 * An adapter implementing both interfaces is kept only as the user adapter, because of the
	 * else-if. The return value is true once init has started; the platform's real result arrives
	 * later through the listener as code 0 (success) or 1 (failure).
	 */
	public boolean initSDK(Context context, String className, Hashtable<String, String> cpInfo, Object adapter, final ILoginCallback listener) {
		if (adapter instanceof InterfaceUser) {
			mUserAdapter =  (InterfaceUser)adapter;
		} else if (adapter instanceof InterfaceIAP) {
			mIAPAdapter =  (InterfaceIAP)adapter;
		}
		// On a repeated call, success is reported at once without initialising again.
		if (isInited) {
			Log.i("MovgaallWrapper", "initSDK1>>>>>");
			Log.e("GarnetixWrapper", "initSDK1");
			if(isConfigChange){
				Log.i("MovgaallWrapper", "Config has Change,will KillProcess!>>>>>");
				android.os.Process.killProcess(android.os.Process.myPid());
				Log.i("MovgaallWrapper", "KillProcess!>>>>>");
			}
			listener.onSuccessed(0, "INIT SUCCESS");
			return true;
		}
		if(isInited){
			return isInited;
		}

		// The flag is raised before the asynchronous init, so a second call made during init takes
		// the early-return path above.
		isInited=true;
		MovgaallWrapper.mContext = context;
		LogD("mContext++++++"+context);
		this.mClassName = className;
		
		// The plugin name is also sent as the server name in the access-token request.
		MovgaallWrapper.mPluginId = PluginWrapper.getSuportPluginId(this.mClassName);
		this.mPluginName = PluginWrapper.getSuportPluginname(this.mClassName);
		r_sdkserver_name = mPluginName;
		final String info_ids = cpInfo.get("garnetix_prod_ids");
		productIDs=null;
		if(!TextUtils.isEmpty(info_ids)){

			LogD("product_ids:"+info_ids);
			
			// Expects comma-separated key=value pairs, e.g. "a=1,b=2" becomes {"a":"1","b":"2"};
			// for "a=1=2" only "1" is kept.
			String[] info = info_ids.split(",");
			
			try {
				productIDs = new JSONObject();
				for(int i =0; i<info.length;i++){
					
					LogD("str:"+info[i]);
					
					// An entry without "=" throws an index exception; the catch below then
					// discards the whole map, not just that entry.
					productIDs.put(info[i].split("=")[0], info[i].split("=")[1]);
				}
				
				LogD("product_ids_json:"+productIDs.toString());
			} catch (Exception e) {
				e.printStackTrace();
				productIDs = null;
				LogE("garnetix_product_ids error",e);
			}
		}
		// Lifecycle forwarding is registered before platform init starts.
		setActivityCallback();
		PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {
            	// Result code 0 is success; any other code clears isInited, so the next initSDK
            	// call runs the full init again.
            	GarnetixPlatform.init(MovgaallWrapper.mContext, new GarnetixPlatform.PlatformInitCompleteCallback() {
                    @Override
                    public void onPlatformInitComplete(int resultCode) {
                        switch (resultCode) {
                            case 0: {
                                LogD("Movgasdk init succed");
                                isInited=true;
                                listener.onSuccessed(0, "INIT SUCCESS");
                                LogD("mContext++++11++"+MovgaallWrapper.mContext);
                                break;
                            }
                            default: {
                            	isInited=false;
                                listener.onFailed(1, "INIT_FAIL");
                                Log.e("GarnetixWrapper", "INIT FAILED");
                                break;
                            }
                        }
                    }
                });
            }
        });
		return isInited;
	}
	
	
	/**
	 * Requires the r_ fields to be filled by a login or switch handler. A parsed response sets
	 * login state, prefix, type and id, then passes code 2 with the data text; an unparsable
	 * response or a network error clears the login flag and reports code 5.
	 */
	public void getAccessToken(final ILoginCallback listener){
		Hashtable<String, String> getAccessTokenParams = UserWrapper.getAccessTokenInfo(r_sdkserver_name, r_token, r_refresh_token, r_pid, r_nickname, r_userType, r_customData, r_login_time, r_sign, r_platform_sdk_data, r_ext1, r_ext2, r_ext3);
		 LogD("getAccessTokenParams:"+getAccessTokenParams.toString());
		 UserWrapper.getAccessToken(mContext, getAccessTokenParams,
                new SdkHttpListener() {
                    public void onResponse(final String jsonRet) {
                        LogD("getAccessToken response:" + jsonRet);
                        LoginCallbackDataInfo dataInfo = UserWrapper.handlerLoginDataFromServer(jsonRet);
                        if(dataInfo != null){
                            isLogined = true;
                            MovgaallWrapper.this.userIDPrefix = dataInfo.pid_prefix;
                            userType = dataInfo.user_type;
                            MovgaallWrapper.this.userID = dataInfo.pid;

                            listener.onSuccessed(2, dataInfo.toString());
                            
                        } else {
                            isLogined = false;
                            listener.onFailed(5, "getAccessToken error");
                        }
                    };

                    public void onError() {
                        isLogined = false;
                        listener.onFailed(5, "getAccessToken onError");
                    };
                });
	}
	
	/**
	 * Plain concatenation, e.g. prefix "gx_" and id "123" give "gx_123"; both parts are empty
	 * until the first successful token exchange.
	 */
	public String getUserIDWithPrefix() {
        LogD("getUserIDWithPrefix() invoked! return: " + getUserIDPrefix() + getUserID());
        return getUserIDPrefix() + getUserID();
    }
	public String getUserIDPrefix() {
        LogD("getUserIDPrefix() invoked! return: " + userIDPrefix);
        return userIDPrefix;
    }
    /**
     * userType is static and is written by getAccessToken, so this reflects the latest exchange
     * made by any instance.
     */
    public static String getLoginUserType(){
    	LogD("getLoginUserType() invoked! return: " + userType);
    	return userType;
    }
	

	/**
	 * Returns false when there is no active network, and also when looking it up throws, since
	 * isConnected keeps its initial false.
	 */
	public boolean networkReachable(Context context) {
	     boolean isConnected = false;
	     ConnectivityManager conManager = null;

	     try {
	         conManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	         NetworkInfo network = conManager.getActiveNetworkInfo();
	         if (network == null) {
	             return false;
	         } else {
	             isConnected = network.isAvailable();
	         }
	     } catch (Exception e) {
	         Log.e("getActiveNetworkInfo",e.getMessage());
	         e.printStackTrace();
	     }
	     return isConnected;
	}
	
	/**
	 * Adds the stack trace to the log entry only when an exception is given.
	 */
	protected static void LogE(String msg, Exception e) {
		if (e == null)
			Log.e(LOG_TAG, msg);
		else
			Log.e(LOG_TAG, msg, e);
	}

	/**
	 * If debug logging throws, falls back to an error log that carries the exception.
	 */
	protected static void LogD(String msg) {
		try {
			Log.d(LOG_TAG, msg);
		} catch (Exception e) {
			LogE(msg, e);
		}
	}
	
	/**
	 * Reports through action code 1010 with result "0" on success, "1" on cancel and "-1" on
	 * failure.
	 */
	public static void bindAccount() {
        LogD("selfDefine---->bindAccout invoked!");
        
    	if(mContext == null) {
			LogD("mContext is null!!!!"+mContext);
		}
        GarnetixPlatform.getInstance().getUserManager().requestUpgrade((Activity)mContext
        		, new UserUpgradeHandler() {
		          @Override
		          public void onUserCancel() {
					  LogD("selfDefine---->bindAccout cancel!");
		        	 UserWrapper.onActionResult(UserMovgaall.mAdapter, 1010, "1");
		          }
		          @Override
		          public void onUpgradeSuccess(User user) {
					  
		        	  LogD("selfDefine---->bindAccout success!");
		        	  UserWrapper.onActionResult(UserMovgaall.mAdapter, 1010, "0");

		          }
		          @Override
		          public void onUpgradeFailed() {
		        	  LogD("selfDefine---->bindAccount failed!");
		        	  UserWrapper.onActionResult(UserMovgaall.mAdapter, 1010, "-1");
		          }
        		}); 
    }
	
	/**
	 * Normalises the flag: Boolean.parseBoolean ignores case, so "TRUE" becomes "true", and any
	 * other value, null included, becomes "false".
	 */
	public static String getIsBindEmailStatus(){
    	LogD("selfDefine---->getIsBindEmailStatus " + isBindEmail);
    	if(Boolean.parseBoolean(isBindEmail)) {

    		isBindEmail = "true";
    	} else{
    		isBindEmail = "false";
    		
    	}

    	return isBindEmail;
    }
	
	 /**
	  * The delay is in milliseconds. Each call creates its own Timer, and the currency call is
	  * moved back onto the main thread when the timer fires.
	  */
	 public static void delayGetCurrency(final int time){
	        LogD("delayGetCurrency invoked!" + time);
	        new Timer().schedule(new TimerTask() {
	            public void run() {
	            	PluginWrapper.runOnMainThread(new Runnable() {
	            		public void run() {
	            			UserMovgaall.callCurrency();
	            		}
	            	});
	            };
	        },time);
	    }
	 
	 
	 /**
	  * Reports through action code 1009 and updates isBindEmail to match: success gives "true"
	  * with "0", failure gives "false" with "-1", cancel gives "false" with "1".
	  */
	 public static void bindEmail() {

	       
	    	GarnetixPlatform.getInstance(mContext).getUserManager().bindEmail((Activity)mContext, new BindEmailHandler() {
	            @Override
	            public void onSuccess(String userJson) {
	            	LogD("selfDefine---->bindEmail onSuccess!");
	            	MovgaallWrapper.isBindEmail = "true";
	            	UserWrapper.onActionResult(UserMovgaall.mAdapter, 1009, "0");
	            }

	            @Override
	            public void onFailed() {
	            	LogD("selfDefine---->bindEmail onFailed!");
	            	MovgaallWrapper.isBindEmail = "false";
	            	UserWrapper.onActionResult(UserMovgaall.mAdapter, 1009, "-1");
	            }

	            @Override
	            public void onCancel() {
	            	LogD("selfDefine---->bindEmail onCancel!");
	            	MovgaallWrapper.isBindEmail = "false"; 
	            	UserWrapper.onActionResult(UserMovgaall.mAdapter, 1009, "1");
	            }

	        });
	    }

	public static String getPluginId()
	{
		return mPluginId;
	}

	public static String getPluginVersion()
	{
		return PLUGIN_VERSION;
	}

	public static String getSDKVersion()
	{
		return SDK_VERSION;
	}

	public static boolean isInited()
	{
		return isInited;
	}

	public static void setDebugMode(boolean debug)
	{
		
	}

	public static void setLogined(boolean isLogined)
	{
		MovgaallWrapper.isLogined = isLogined;
	}

	/**
	 * Switching marks the user logged out first. isLogined turns true again only after the new
	 * token exchange succeeds, which is reported to the listener.
	 */
	protected void accountSwitch(final ILoginCallback listener)
	{
		PluginWrapper.postOnMainThread(new Runnable() {
            public void run() {

            	MovgaallWrapper.setLogined(false);
            	SwitchUserHandler switchHandler = new SwitchUserHandler() {
                    @Override
                    public void onNewUserLogin(User user) {
                        LogD("garnetixUserid:" + user.getUserId()
                                + ",usertype:" + user.getUserType());
                        
                        // Each new user starts unbound; the flag is raised only when the extra
                        // data says email_binding.
                        isBindEmail = "false";
                        try {
    	                	// A missing email_binding key gives false, and unparsable extra data
    	                	// leaves the "false" set just above.
    	                	JSONObject extraData = new JSONObject(user.getExtraData());
    	                	boolean isBind = extraData.optBoolean("email_binding");
    	                	if(isBind){
    	                		isBindEmail = "true";
    	                	}
    	                } catch (JSONException e) {
    	                        e.printStackTrace();
    	                }
                       _fbUid="";
                       r_pid = user.getUserId();
               	       r_token = user.getToken();
               	       // Type code defaults to "1". Facebook with a non-empty third-party id gives
               	       // "2", garnetix_guest gives "0", and twitter with a non-empty id gives "3";
               	       // a facebook user with an empty third-party id stays "1".
               	       r_userType="1";
               	       if("facebook".equals(user.getUserType()) ){
               	    	  
               	    	   _fbUid = user.getThirdPlatfromUserId();
               	    	   LogD("_fbUid:"+_fbUid);
               	    	   if(!"".equals(_fbUid) && _fbUid != null){
               	    		   r_userType="2";
               	    	   }
               	       }else if("garnetix_guest".equals(user.getUserType()) ){
               	    	   r_userType="0";
               	       }else if("twitter".equals(user.getUserType()) ){
      	    	  
               	    	   _twUid = user.getThirdPlatfromUserId();
               	    	   LogD("_twUid:"+_twUid);
               	    	   if(!"".equals(_twUid) && _twUid != null){
               	    		   r_userType="3";
               	    	   }
                   	   }
               	       // The token exchange reports its result to the same listener that was
               	       // passed to accountSwitch.
               	       getAccessToken(listener);
                    }
                    
                    @Override
                    public void onOldUserLogout(User user) {
                    }
                    
                    @Override
                    public void onUserCancel() {
                        LogD("User Canceled SwitchUser.");
                    }

                    @Override
                    public void onLoginFailed() {
                        LogD("Switch User Failed.");
                    }
                };
                GarnetixPlatform.getInstance(mContext)
                .getUserManager()
                .requestSwitchUser((Activity)mContext,
                		switchHandler, false);
            	
            }
        });

	}
	
	
	public String getPluginName()
	{
		return mPluginName;
	}

	public String getUserID()
	{
		return userID;
	}

	public boolean isLogined()
	{
		return isLogined;
	}
	
	
	
	/**
	 * onStart and onResume both call onActivityStart, onStop calls onActivityStop, and onDestroy
	 * releases the platform. Activity results are forwarded so that platform screens launched for
	 * a result receive it; all other events are ignored.
	 */
	protected void setActivityCallback()
	{
		PluginWrapper.setActivityCallback(new IActivityCallback() {
			
			@Override
			public void onRestart() {
				
			}
			
			@Override
			public void onPause() {
				
			}
			
			@Override
			public void onNewIntent(Intent intent) {
				
			}
			
			@Override
			public void onDestroy() {
				GarnetixPlatform.release();
			}
			
			@Override
			public void onCreate(Bundle savedInstanceState) {
				
			}
			
			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				
			}
			
			@Override
			public void onBackPressed() {
				
			}
			
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {

			    GarnetixPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
			}

			@Override
			public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
				
			}

			
			@Override
			public void onResume() {
				GarnetixPlatform.getInstance().onActivityStart();
				
			}
			
			@Override
			public void onSaveInstanceState(Bundle outState) {
				
			}
			
			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				
			}
			
			@Override
			public void onStart() {
			      GarnetixPlatform.getInstance().onActivityStart();
				
			}
			
			@Override
			public void onStop() {
			      GarnetixPlatform.getInstance().onActivityStop();
				
			}
		});
	}
	
	/**
	 * Fields for the token exchange. Only r_pid, r_token, r_userType and r_sdkserver_name are
	 * assigned in this class; the rest are sent as empty strings.
	 */
	private String r_token="";
	private String r_refresh_token="";
	private String r_pid="";
	private String r_nickname="";
	private String r_userType="1";
	private String r_customData="";
	private String r_login_time="";
	private String r_sign="";
	private String r_platform_sdk_data="";
	private String r_ext1="";
	private String r_ext2="";
	private String r_ext3="";
	
	/**
	 * Set by initSDK according to which interface the adapter implements.
	 */
	private InterfaceUser mUserAdapter = null;
	private InterfaceIAP mIAPAdapter = null;
	
	private String r_sdkserver_name="";
	
	/**
	 * Opens the platform's fast login. Failure reports code 5 and cancel reports code 6; success
	 * goes through getAccessToken, which reports code 2 or 5.
	 */
	public void userLogin(final ILoginCallback listener) {
		
		PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {
            	mILoginCallback = listener;
            	UserLoginHandler loginHandler = new UserLoginHandler() {

                    @Override
                    public void onLoginSuccess(User user) {
                        LogD("garnetixUserid:" + user.getUserId()
                                + ",usertype:" + user.getUserType());
                        
                        // Resets the flag for each login, just as the switch handler does, so a
                        // previous user's binding never carries over.
                        isBindEmail = "false";
                        try {
    	                	JSONObject extraData = new JSONObject(user.getExtraData());
    	                	boolean isBind = extraData.optBoolean("email_binding");
    	                	LogD("isBind" + isBind);
    	                	if(isBind){
    	                		isBindEmail = "true";
    	                	}
    	                } catch (JSONException e) {
    	                        e.printStackTrace();
    	                }
                       
                       _fbUid="";
                       r_pid = user.getUserId();
               	       r_token = user.getToken();
               	       r_userType="1";
               	       if("facebook".equals(user.getUserType()) ){
               	    	  
               	    	   _fbUid = user.getThirdPlatfromUserId();
               	    	   LogD("_fbUid:"+_fbUid);
               	    	   if(!"".equals(_fbUid) && _fbUid != null){
               	    		   r_userType="2";
               	    	   }
               	       }else if("garnetix_guest".equals(user.getUserType()) ){
               	    	   r_userType="0";
               	       }else if("twitter".equals(user.getUserType()) ){
      	    	  
               	    	   _twUid = user.getThirdPlatfromUserId();
               	    	   LogD("_twUid:"+_twUid);
               	    	   if(!"".equals(_twUid) && _twUid != null){
               	    		   r_userType="3";
               	    	   }
                   	   }
               	       getAccessToken(listener);
                    }


                    @Override
                    public void onLoginFailed() {
                    	listener.onFailed(5, "login cancel");
                    }


                    @Override
                    public void onUserCancel() {
                    	listener.onFailed(6, "login cancel");
                    }
                };
                GarnetixPlatform.getInstance(mContext)
                .getUserManager()
                .requestFast((Activity) mContext,  loginHandler);
            }
        });
	}
}
