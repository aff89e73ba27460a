/*
 * Central controller of the SDK. A static init builds one controller from a GarnetixRunConfig and
 * registers it on the GarnetixApplication. It then fills localized strings by reflection and calls
 * init on each Lifecycle-typed field. Callers reach the controller through getInstance(), which
 * reads it back from the application. A small loading-dialog state machine (INIT, LOADING, SHOWN)
 * posts its dialog work to the main thread, and login, binding and account calls are forwarded to
 * the UserStore and UserSession.
 */
package app.controller;

import app.api.request.NetworkClient;
import app.api.request.NetworkClientFactory;
import app.login.EventBus;
import app.login.Lifecycle;
import app.login.UserStore;
import app.login.session.EventManager;
import app.login.session.LoginActivityManager;
import app.login.session.SharedPreferencesUserInfo;
import app.tracking.RegisterUserHandler;

import app.util.ActivityResultHandler;
import app.sdk.util.DialogHelper;
import app.sdk.util.InputValidator;
import app.sdk.util.Logger;
import app.sdk.util.ResourceUtils;
import app.util.SessionManager;
import app.util.StringHelper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.garnetix.engine.GarnetixApplication;
import com.garnetix.engine.GarnetixRunConfig;
import com.garnetix.engine.controller.SystemInfo;
import com.garnetix.engine.manager.impl.ExceptionManagerImpl;
import com.garnetix.engine.manager.impl.InviteManagerImpl;
import com.garnetix.engine.manager.impl.ShareManagerImpl;
import com.garnetix.engine.thirdplatform.BaseThirdPlatform;
import com.garnetix.engine.thirdplatform.ThirdPlatformManager;
import com.garnetix.engine.track.TrackManagerImpl;
import com.garnetix.event.PlatformReleaseEvent;
import com.garnetix.manager.ExceptionManager;
import com.garnetix.manager.InviteManager;
import com.garnetix.manager.ShareManager;
import com.garnetix.manager.TrackManager;
import com.garnetix.service.GarnetixService;
import com.garnetix.utils.GarnetixString;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONArray;

public final class GarnetixController {

	/**
	 * The first eight characters that checkSdkVersion requires the configured version to start
	 * with.
	 */
	public static String sdkVersionPrefix = "20191021";
	/**
	 * This is sixteen characters in total, e.g. "2019102100000000". init replaces it with the
	 * configured version.
	 */
	public static String sdkVersion =   sdkVersionPrefix + "00000000";
	/**
	 * Set by setApplication and lazily by getInstance; the controller instance itself is kept on
	 * the application, not in a static field here.
	 */
	public static GarnetixApplication application;
	/**
	 * Static copies of run-config flags, overwritten by every constructor call.
	 */
	public static boolean debug, switchUser, register;
    public static SystemInfo	systemInfo;  
    public static GarnetixRunConfig runConfig;
    
    /**
     * Screen density taken from the display metrics in the constructor, used by dpToPx.
     */
    public float displayDensity;

	    public void onRelease() {}
    
	public TextView progressText;
    /**
     * One of INIT, LOADING or SHOWN; showLoading ignores calls unless it is INIT, and both
     * DismissProgressTask and the dismiss listener put it back to INIT.
     */
    public int loadingState = INIT;
    public Dialog progressDialog;
    /**
     * Records that loading should end before the dialog could be dismissed; ShowProgressTask
     * consumes it by dismissing right after showing.
     */
    public boolean dismissPending;
    /**
     * Reused across showToast calls, so a new message replaces the text of the existing toast
     * instead of stacking toasts.
     */
    public Toast toast;
    
    private final static int INIT = 0, LOADING = 1, SHOWN = 2;

    /**
     * Posts to the main thread, so it may be called from any thread once the constructor has
     * created mainHandler.
     */
    public void showToast(String toastMsg) {
        postOnMain(new ToastShowTask(this,toastMsg));
    }
    
    /**
     * Ends a loading phase. In LOADING it only records dismissPending, in SHOWN it posts a
     * dismiss, and in INIT it does nothing.
     */
    public void handleLoadingState() {
        switch (loadingState) {
            case INIT:
                break;
            case LOADING:
                dismissPending = true;
                break;
            case SHOWN:
                dismissProgressOnMain();
                break;
        }
    }

    /**
     * Replaces progressDialog and progressText with a new fullscreen dialog built on the given
     * context, so it must run on the main thread. Because it is not cancelable, the back key
     * cannot close it; only a dismiss task ends it.
     */
    public final void createProgressDialog(Context context) {
        progressDialog = new Dialog(context,
                ResourceUtils.getStyleId(context, "garnetix_transparent_dialog"));
        DialogHelper.setDialogFullscreen(progressDialog);
        progressDialog.setContentView(ResourceUtils.getLayoutId(context,
                "garnetix_progress_dialog"));
        progressText = (TextView) progressDialog.findViewById(ResourceUtils.getViewId(
                context, "progress_dialog_text"));
        progressDialog.setCancelable(false);
		// OnShowListener needs API level 8, so older devices get no ten-second auto-dismiss.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
			progressDialog.setOnShowListener(new ProgressShowListener(this));
		}
		
		// The dismiss listener resets the state however the dialog closes.
		progressDialog.setOnDismissListener(new ProgressDismissListener(this));
    }	
	

    /**
     * Dismisses the progress dialog on the main thread.
     */
    public final void dismissProgressOnMain() {
        postOnMain(new DismissProgressTask(this));
    }

    public final void showProgressDialogOnMain() {
        // Posts ShowProgressTask; unlike showLoading, it neither checks nor sets loadingState
        // first.
        postOnMain(new ShowProgressTask(this));
    }
    
    public Handler mainHandler;
    public String locale;
	/**
	 * mainHandler is bound to the main looper, so every posted task runs on the UI thread in the
	 * order it was posted.
	 */
	public void postOnMain(Runnable r) {
        mainHandler.post(r);
    }

    public void postOnMainDelayed(Runnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }
    
    /**
     * Finishes the activity held by contextRef. Each failure case (no reference, cleared
     * reference, non-activity context) only logs.
     */
    public void finishActivity() {

        if (this.contextRef == null) {
            Logger.d("requestExitContext Failed , contextReference is null.");
        } else if (this.contextRef.get() == null) {
            Logger.d("requestExitContext Failed , context is null.");
        } else if (!(this.contextRef.get() instanceof Activity)) {
            Logger.d("requestExitContext Failed , context is not Activity.");
        } else {
            ((Activity) this.contextRef.get()).finish();
        }
    }
    
    public void showLoadingMessage(String loadingMessage) {
        // retrieve the top activity
        Context context = activityManager.getLoginActivity();
        // Falls back from the login activity to the current activity, and then to the stored
        // context.
        if (context == null) {
            context = activityManager.getCurrentActivity();
            if (context == null) {
                context = getContext();
            }
        } else {
            context = activityManager.getLoginActivity();
        }
        showLoading(context, loadingMessage);
    }
        
	/**
	 * Closes and drops the dialog so that the next showLoading builds a fresh one, then resets the
	 * loading state and the pending flag.
	 */
	private final static class DismissProgressTask implements Runnable {
        private GarnetixController controller;

        private DismissProgressTask(GarnetixController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {

            Dialog dialog = controller.progressDialog;
            if (dialog != null) {
                // Any exception from dismiss is swallowed, so the field and the state below are
                // still reset.
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {

                }
                // Nulling the field makes the next show build a new dialog on whatever activity is
                // on top at that time.
                controller.progressDialog = null;
            }
            controller.loadingState = INIT;
            controller.dismissPending = false;
        }
    }

    /**
     * Shows the progress dialog, building it first when none exists: on the login activity, or
     * else the top activity.
     */
    private final static class ShowProgressTask implements Runnable {
        private GarnetixController controller;

        private ShowProgressTask(GarnetixController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            // Prefers the login activity, otherwise getTopActivity's chain of current activity and
            // stored context.
            Context context = controller.activityManager
                    .getLoginActivity();
            if (context == null) {
                context = controller.getTopActivity();
            }
            if (controller.progressDialog == null) {
                // showProgressDialog only builds the dialog; the show call below displays it.
                controller.showProgressDialog(controller, context);
            }
            controller.progressDialog.show();
            // A dismiss requested during loading is honoured right after showing. The dismiss is
            // posted, so it runs only after this task has finished.
            if (controller.dismissPending) {
                controller.loadingState = LOADING;
                controller.dismissProgressOnMain();
                controller.dismissPending = false;
            }
            // Whatever happened above, this task leaves the state at INIT.
            controller.loadingState = INIT;
        }
    }

    private static class ProgressShowListener implements OnShowListener {
        private GarnetixController controller;

        private ProgressShowListener(GarnetixController controller) {
            this.controller = controller;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            // Once the dialog is shown, a timeout task is queued to run ten seconds later on the
            // main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (controller.loadingState != LOADING) { // check in case data was already returned
                        return;
                    }
                    // Only a dialog still in LOADING after ten seconds is marked SHOWN and closed;
                    // the dismiss task then resets the state to INIT.
                    controller.loadingState = SHOWN;
                    controller.dismissProgressOnMain();
                }
            }, 10000);
        }
    }

    private static class ProgressDismissListener implements OnDismissListener {
        private GarnetixController controller;

        private ProgressDismissListener(GarnetixController controller) {
            this.controller = controller;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Runs for dismissals from any path.
            controller.loadingState = INIT;
            controller.dismissPending = false;

        }

    }

    /**
     * Creates the toast on first use, with the current activity or the stored context, and
     * afterwards only swaps its text.
     */
    private static class ToastShowTask implements Runnable {
        private GarnetixController controller;
        private String toastMsg;

        private ToastShowTask(GarnetixController controller, String toastMsg) {
            this.controller = controller;
            this.toastMsg = toastMsg;
        }

        @Override
        public void run() {
            if (controller.toast == null) {
                controller.toast = Toast.makeText(controller.getActivityContext(),
                        toastMsg, Toast.LENGTH_SHORT);
            } else {
                controller.toast.setText(toastMsg);
            }
            controller.toast.show();
        }
    }

	/**
	 * Soft reference to the config context. It may be cleared under memory pressure, after which
	 * getContext throws.
	 */
	public SoftReference<Context> contextRef;
    public String appId;
    /**
     * The app key after StringHelper.encode in the constructor; the raw key is kept in no field
     * here.
     */
    public String encodedAppKey;
    public LoginActivityManager activityManager;
    public int screenOrientation;
    public UserStore accountManager;
    public TrackManager trackManager;
    public ShareManager shareManager;
    public InviteManager inviteManager;
    public UserSession userSession;
    public EventBus eventBus;
    public UserDbHelper dbHelper;
    public RegisterUserHandler eventCenter;
    /**
     * The last handle returned by getDatabase.
     */
    public SQLiteDatabase database;
    /**
     * Extra attributes from the run config, read by getExtraAttribute.
     */
    public Map<String, String> extraAttributes;
    public String channelId;
    /**
     * onActivityResult does nothing while this is null.
     */
    public ActivityResultHandler resultHelper;
    public SessionManager helper;
    public ExceptionManager exceptionManager;
    public ThirdPlatformManager thirdPlatformManager;
    /**
     * Null until setBindingArray is called.
     */
    public JSONArray bindingArray;
    
	    /**
	     * Creates the controller and initializes its strings and managers.
	     *
	     * @param runConfig
	     *            the run configuration
	     */
	    public static void init(GarnetixRunConfig runConfig) {
	    	
	    	// The version check only shows an error dialog; init continues and adopts the
	    	// configured version either way.
	    	checkSdkVersion(runConfig);
	    	sdkVersion = runConfig.getSdk_version();
	    	Logger.debug = runConfig.isDebug();
	    	
	    	
	    	Log.w("", "SDK version : " + runConfig.getSdk_version());
	        // The constructor also sets the static application through setApplication.
	        GarnetixController controller = new GarnetixController(runConfig);

	        if (application != null) {
	        	// This must happen before initManagers, which reads the manager fields through
	        	// application.getGarnetixControllerInstance() rather than through this controller.
	        	application.setGarnetixControllerInstance(controller);
	        }
	        // Strings are filled before initManagers, so the GarnetixString fields are already set
	        // when manager init runs.
	        controller.initStrings(runConfig.getContext());
	        controller.initManagers(runConfig);
	        // ServerSettings.enabled decides whether GarnetixService is started.
	        if(ServerSettings.enabled){
	        controller.getContext().startService(
                    new Intent(controller.getContext(), GarnetixService.class));
	        }
	        
	        // systemInfo is static and is replaced by every init.
	        systemInfo   = new SystemInfo(runConfig);
			
	        // When no controller can be reached through the application, the app-open tracker
	        // thread is not started.
	        GarnetixController instance = GarnetixController.getInstance();
	        if (instance != null) {
	            startBackgroundTask();
	        }
	        
	    }

	    /**
	     * Shows a config error when the configured version is null, empty, at most eight
	     * characters long, or does not start with sdkVersionPrefix. For example,
	     * "2019102100000005" passes because its first eight characters are "20191021", while
	     * "2019102000000005" or "12345678" shows the dialog.
	     */
	    public static void checkSdkVersion(GarnetixRunConfig runConfig)
        {
    		String sdkVersion = runConfig.getSdk_version();
		
			// The length check guarantees that substring(0,8) below cannot throw.
			if (sdkVersion==null||sdkVersion.equals("")||sdkVersion.length()<=8) {
				showConfigError(runConfig,"assets sdkverison don't  match the sdk veriosn ！");
				return;
			}
			String prefix = sdkVersion.substring(0,8);
			if (!prefix.equals(sdkVersionPrefix)) {
				showConfigError(runConfig,"assets sdkverison don't  match the sdk veriosn ！");
				return;
			}

    	}
        
        /**
         * Posts to the main looper because the error dialog must be built on the UI thread, so it
         * can be called from any thread.
         */
        public static void showConfigError(GarnetixRunConfig runConfig,String errorMessage){
       	  
       	  	Handler handler = new Handler(Looper.getMainLooper()); 
			handler.post(new ConfigErrorTask(runConfig,errorMessage)); 
			
       }
        
        /**
         * The release event is posted before releaseManagers, and the application exit comes last.
         * Nothing happens when the application holds no controller.
         */
        public static void exitSdk()
        {


            if (application.getGarnetixControllerInstance() != null) {
            	application.getGarnetixControllerInstance().eventBus
                        .post(new PlatformReleaseEvent());
            	application.getGarnetixControllerInstance().releaseManagers();
            	application.getInstance().exit();
            }
        }
        
        
	    public GarnetixController(GarnetixRunConfig platformRunConfig) {
	    	// Must run first, because later steps and initManagers reach the controller through
	    	// the static application it sets.
	    	setApplication(platformRunConfig.getContext());

	        // The static runConfig and flags are overwritten here, so the most recently
	        // constructed controller's values are the ones in effect.
	        runConfig = platformRunConfig;
	        contextRef = new SoftReference<Context>(
	                platformRunConfig.getContext());
	        debug = platformRunConfig.isDebug();
	        appId = platformRunConfig.getAppId();
	        StringHelper hash = new StringHelper();
	        encodedAppKey = hash.encode(platformRunConfig.getAppKey());
	        channelId = platformRunConfig.getChannelId();
	        switchUser = platformRunConfig.isSwitchuser();
	        register = platformRunConfig.isRegister();
	        screenOrientation = platformRunConfig.getScreenOrientation();
	        extraAttributes = platformRunConfig.getExtraAttributeMap();
	        // The configured locale's language wins. With none configured, the device locale is
	        // used; for example, a device set to en_US gives "en".
	        locale = (platformRunConfig.getLocale() == null) ? platformRunConfig
	                .getContext().getResources().getConfiguration().locale
	                .getLanguage() : platformRunConfig.getLocale().getLanguage();
	        // postOnMain and every dialog task depend on this handler, so they only work after
	        // construction.
	        mainHandler = new Handler(Looper.getMainLooper());
	        userSession = new UserSession();
	        shareManager = new ShareManagerImpl();
	        inviteManager = new InviteManagerImpl();
	        exceptionManager = new ExceptionManagerImpl(platformRunConfig.getContext());
	        thirdPlatformManager = new ThirdPlatformManager();
	        activityManager = new LoginActivityManager();
	        accountManager = new SharedPreferencesUserInfo(
	                platformRunConfig.getContext());
	        eventBus = new EventManager();
	        eventCenter = new RegisterUserHandler(eventBus);
	        trackManager = new TrackManagerImpl();
	        // getContext reads contextRef, which is why that field is assigned earlier in this
	        // constructor.
	        dbHelper = new UserDbHelper(getContext());
	        helper = new SessionManager();
	        displayDensity = platformRunConfig.getContext().getResources().getDisplayMetrics().density;
	    }
	    
	    
	     /**
	      * Fills the public fields of GarnetixString from the "garnetix_" string resources,
	      * using "Unknown" where a resource cannot be read.
	      */
	     public final void initStrings(Context context) {
	        Resources resources = context.getResources();
	        Class rClass;
	        try {
	            // Resources are looked up in com.garnetix.R, not in the R class of the app
	            // package; a missing class aborts init with a RuntimeException.
	            rClass = Class.forName("com.garnetix.R");
	        } catch (ClassNotFoundException e) {
	            throw new RuntimeException("GarnetixPlatform Init Failed : Cannot find R class of Context : "
	                    + context.getPackageName());
	        }
	        Class[] innerClasses = rClass.getClasses();
	        Class stringClass = null;
	        for (int i = 0; i < innerClasses.length; i++) {
	            // Nested class names look like com.garnetix.R$string, so the part after the $
	            // selects the string table.
	            if (innerClasses[i].getName().split("\\$")[1].equals("string")) {
	                stringClass = innerClasses[i];
	                break;
	            }
	        }
	        // Each public GarnetixString field named x reads the resource garnetix_x, e.g.
	        // network_loading_loading from garnetix_network_loading_loading. If R$string was not
	        // found, every field gets "Unknown".
	        for (Field field : GarnetixString.class.getFields()) {
	            try {
	                field.set(null, resources.getString(
	                        stringClass.getField("garnetix_" + field.getName()).getInt(null)));
	            } catch (Exception e) {
	                Logger.d("GarnetixControllter-initString", "Init String Failed : " + field.getName());
	                try {
	                    field.set(null, "Unknown");
	                } catch (Exception ignored) {
	                }
	            }
	        }
	    }
	   
	     public final void initManagers(GarnetixRunConfig runConfig) {
	    	 
	        // Scans every declared field of this class, static ones included, and treats those
	        // whose declared type is Lifecycle or a subtype as managers. getDeclaredFields returns
	        // fields in no defined order, so manager init code must not depend on the order.
	        for (Field field : GarnetixController.class.getDeclaredFields()) {
	            // Needed to read private fields reflectively.
	            field.setAccessible(true);
	            Logger.d("Init Manager: " + field.getType());
	            try {
	                // asSubclass throws ClassCastException for any other declared type, including
	                // primitives and String, and that skips the field.
	                field.getType().asSubclass(Lifecycle.class);
	            } catch (ClassCastException e) {
	                continue;
	            }
	            try {
	                Logger.d("Init Manager sucess : " + field.getType());
	                // Reads the field from the instance registered on the application rather than
	                // from this object; init registers that instance beforehand, and for a static
	                // field the instance argument is ignored.
	                Lifecycle manager = (Lifecycle) field.get(GarnetixController.this.application.getGarnetixControllerInstance());
	               
	                manager.init(runConfig);
	            } catch (Exception e) {
	                // A failing or null manager is logged, and the loop goes on with the remaining
	                // fields.
	                Logger.d("Init Manager Failed : " + field.getName());
	                Logger.logException(e);
	            }
	        }
	    }
	     
	     /**
	      * Mirrors initManagers, calling release on each Lifecycle-typed field of the registered
	      * instance and logging failures per field.
	      */
	     public final void releaseManagers() {
	 	    	 
		        for (Field field : GarnetixController.class.getDeclaredFields()) {
		            field.setAccessible(true);
		            try {
		                field.getType().asSubclass(Lifecycle.class);
		            } catch (ClassCastException e) {
		                continue;
		            }
		            try {
		            	((Lifecycle) field.get(GarnetixController.this.application.getGarnetixControllerInstance())).release();
		            } catch (Exception e) {
		                Logger.d("Release Manager Failed : " + field.getName());
		                Logger.logException(e);
		            }
		        }
		    }

	    public String getAppId() {
	        return appId;
	    }

	    public String getEncodedAppKey() {
	        return encodedAppKey;
	    }

	    public String getLocale() {
	        return locale;
	    }

	    public JSONArray getBindingArray() {
	        return bindingArray;
	    }

	    public String getChannelId() {
	        return channelId;
	    }

	    /**
	     * Asks the factory on every call; nothing is cached here.
	     */
	    public NetworkClient getNetworkClient() {
	        return NetworkClientFactory.create();
	    }


	    public SessionManager getHelper() {
	        return helper;
	    }


	    public EventBus getEventBus() {
	        return eventBus;
	    }


	    public ExceptionManager getExceptionManager() {
	        return exceptionManager;
	    }

	    public InviteManager getInviteManager() {
	        return inviteManager;
	    }

	    /**
	     * Returns the developer's requested screen orientation.
	     *
	     * @return the developer's requested screen orientation.
	     */
	    public int getScreenOrientation() {
	        return screenOrientation;
	    }

	    public ShareManager getShareManager() {
	        return shareManager;
	    }

	    public SystemInfo getSystemInfo() {
	        return systemInfo;
	    }


	    public ThirdPlatformManager getThirdPlatformManager() {
	        return thirdPlatformManager;
	    }


	    public TrackManager getTrackManager() {
	        return trackManager;
	    }

	    public UserStore getAccountManager() {
	        return accountManager;
	    }

	    public LoginActivityManager getActivityManager() {
	        return activityManager;
	    }
	    
	    public UserSession getUserSession() {
	        return userSession;
	    }
	    
	    /**
	     * Throws instead of returning null, so callers need no null check but fail once the soft
	     * reference has been cleared.
	     */
	    public Context getContext() {
	        if (contextRef == null) {
	            throw new RuntimeException("ContextReference is null.");
	        }
	        if (contextRef.get() == null) {
	            throw new RuntimeException("Cannot get context from reference.");
	        }
	        return contextRef.get();
	    }
	    
	    public SQLiteDatabase getDatabase() {
	        // Opens the database through the helper on each call, which creates or upgrades its
	        // table on first open, and keeps the handle in database.
	        database = dbHelper.getWritableDatabase();
	        return database;
	    }

	    /**
	     * Walks the login activity, then the current activity, then the stored context, all
	     * through getInstance(); the last step needs that context to be an Activity.
	     */
	    public Activity getTopActivity() {
	        Activity loginActivity = getInstance().getActivityManager()
	                .getLoginActivity();
	        if (loginActivity == null) {
	            loginActivity = getInstance().getActivityManager()
	                    .getCurrentActivity();
	        }
	        if (loginActivity == null) {
	            loginActivity = (Activity) getInstance().getContext();
	        }
	        return loginActivity;
	    }
	        
		/**
		 * Like getTopActivity, but without the login activity and without a cast, so an
		 * application context is acceptable here.
		 */
		public Context getActivityContext()
	    {
	        Context currActivity = activityManager.getCurrentActivity();
	        if(currActivity == null)
	        {
	            currActivity = getContext();
	        }
	        return currActivity;
	    }
	    
	    /**
	     * Loading starts only from INIT. The state is set on the calling thread before posting, so
	     * a second call made before the main thread runs the task is ignored too.
	     */
	    public  void  showLoading(Context aContext , String message){
			
	    	if (loadingState == LOADING)  {
                return;
            }

            if(loadingState == SHOWN)
            {
               return;
            }

            // A message that InputValidator rejects falls back to the localized loading text
            // filled by initStrings.
            if (!InputValidator.isValid(message)) {
               message = GarnetixString.network_loading_loading;
            }
            dismissPending  = false;
            loadingState = LOADING;
            
            postOnMain(new ProgressTextTask(this, aContext, message));
    	   
			
		}
	    
	    /**
	     * Main-thread half of showLoading: it builds the dialog on the given context only when
	     * none exists, then sets the text and shows the dialog.
	     */
	    private static class ProgressTextTask implements Runnable {
	        private GarnetixController controller;
	    	private Context aContext;
	    	private String message;

	    	private ProgressTextTask(GarnetixController controller, Context aContext, String message) {
	    		this.controller = controller;
	    		this.aContext = aContext;
	    		this.message = message;
	    	}

	    	@Override
	    	public void run() {
	    		 if (controller.progressDialog == null) {
	                 controller.createProgressDialog(aContext);
	             }
	             controller.progressText.setText(message);
	             controller.progressDialog.show();
	    	}
	    }
	    
	    private static class ConfigErrorTask implements Runnable {

			private String errorMessage;
			private GarnetixRunConfig runConfig;
			
			private ConfigErrorTask(GarnetixRunConfig runConfig,String errorMessage) {
				this.runConfig = runConfig;
				this.errorMessage = errorMessage;
			}

			@Override
			public void run() {
				// show comes before setContentView because AlertDialog installs its own content
				// when first shown; setting the window content afterwards replaces it with the
				// error layout.
				final AlertDialog dialog = new AlertDialog.Builder(runConfig.getContext()).create();
				dialog.show();
				dialog.getWindow().setContentView(ResourceUtils.getLayoutId(runConfig.getContext(), "garnetix_assets_error"));
				TextView errorText = (TextView)dialog.getWindow().findViewById(ResourceUtils.getViewId(runConfig.getContext(),"errortext"));
				TextView okView = (TextView) dialog.getWindow().findViewById(ResourceUtils.getViewId(runConfig.getContext(), "msg_ok"));
		         okView.setOnClickListener(new OnClickListener() 
	             { 
	                 @Override 
	                 public void onClick(View view) 
	                 { 
	                	 dialog.dismiss();
	                 } 
	            }); 
				
				errorText.setText(errorMessage);
			}
	    }
	    /**
	     * Resolves the application from the context. If the cast to GarnetixApplication fails, it
	     * falls back to GarnetixApplication.GetApplication(). A null context leaves the field
	     * unchanged.
	     */
	    public static void setApplication(Context context)
	    {
	    	// If the context's application is not a GarnetixApplication, the cast throws, and
	    	// control falls through to GetApplication.
	    	try {
	             if (context != null) {

	                 if (context instanceof Activity) {
	                     Application app = ((Activity) context).getApplication();
	                     if (app != null) {
	                         GarnetixController.application = (GarnetixApplication) app;
	                         // Activity contexts are also registered with the application.
	                         application.addActivity(((Activity) context));
	                     } else {
	                         GarnetixController.application = (GarnetixApplication) context.getApplicationContext();
	                     }

	                 } else {
	                     GarnetixController.application = (GarnetixApplication) context.getApplicationContext();
	                 }
	             }
	         } catch (Exception e) {
	             Log.e("Tag", "context Exception: context converse activity error!");

	             GarnetixController.application = GarnetixApplication.GetApplication();
	         }
	    }
	    
	    /**
	     * Looks up the application lazily while it is still null. It returns null when
	     * GetApplication finds none, and otherwise whatever controller the application holds,
	     * which init registers.
	     */
	    public static GarnetixController getInstance() {
	        if(application == null)
	        {
	        	application = GarnetixApplication.GetApplication();
	        	if(application  != null)
	        	{
	        		return application.getGarnetixControllerInstance();
	        	}
	        	else
	   	       {
	   	           return null;
	   	       }
	        }
	        else
	        {
	        	return application.getGarnetixControllerInstance();
	        }
	    }

	     /**
	      * Truncates toward zero: with density 2.75, 10 dp is 27.5 and becomes 27.
	      */
	     public int dpToPx(int dp) {
	        return (int) (dp * displayDensity);
	    }

	     /**
	      * Version 1 of "example.db", holding the garnetix_user_table_100 table.
	      */
	     private static class UserDbHelper extends SQLiteOpenHelper {

	        public UserDbHelper(Context context) {
	            super(context, "example.db", null, 1);
	        }

	        @Override
	        public void onCreate(SQLiteDatabase db) {
	            db.execSQL("create table garnetix_user_table_100 (_id integer primary key,username text, password text, userid text, displayname text, logintoken text, usertype text, login_time text, issaved INTEGER)");
	        }

	        @Override
	        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	            // Any version change drops the table and its rows before recreating it.
	            db.execSQL("DROP TABLE IF EXISTS garnetix_user_table_100");
	            onCreate(db);
	        }
	    }
	     
	     public void setBindingArray(JSONArray bindingArray) {
	 		this.bindingArray = bindingArray;
	     }
	     
	     
	     /**
	      * Looks up the third platform registered under that name and casts it to
	      * BaseThirdPlatform; there is no null check, so the lookup must find a platform.
	      */
	     public void trackTutorialCompleted(Context context) {
	         BaseThirdPlatform facebookSdk = (BaseThirdPlatform) (getThirdPlatformManager().
	                 getThirdPlatformByName("Facebook"));
	         facebookSdk.trackCompletedTutorial(context);
	     }
	     
	     
	     /**
	      * Same lookup as trackTutorialCompleted, passing the level name through.
	      */
	     public void trackLevelFinished(Context context, String levelName) {
	         BaseThirdPlatform facebookSdk = (BaseThirdPlatform) (getThirdPlatformManager().
	                 getThirdPlatformByName("Facebook"));
	         facebookSdk.trackLevelFinished(context, levelName);
	     }
	     
	     /**
	      * Reads from the map the run config supplied.
	      */
	     public String getExtraAttribute(String key) {
	         return extraAttributes.get(key);
	     }
	     
	     public void setAccountInfo(String uid, String token) {
	    	 accountManager.setUserCredentials(uid, token);
	     }
	     
	     public void setAccountId(String id) {
	         accountManager.setUserId(id);
	     }

	     public void setLastStage(String stage) {
	    	 accountManager.setLastStage(stage);
	     }

	     /**
	      * The extra string is stored as the account nickname.
	      */
	     public void setAccountExtra(String extra) {
	         accountManager.setNickname(extra);
	     }
	     
	     /**
	      * The flag is passed on as the auto-login setting.
	      */
	     public void setAccountFlag(Boolean flag) {
	         accountManager.setAutoLogin(flag);
	     }
	     
	     /**
	      * Reads through the application context when there is one.
	      * Returns null if no referrer has been stored.
	      */
	     public static String readReferrer() {
	         GarnetixController controller = getInstance();
	         Context context = controller.getContext();
	         if (context.getApplicationContext() != null) {
	             context = context.getApplicationContext();
	         }
	         // Private preferences file GarnetixReferrer, key Referrer; clearStoredReferrer
	         // removes the same key.
	         SharedPreferences settings = context.getSharedPreferences("GarnetixReferrer", Context.MODE_PRIVATE);
	         String referrer = settings.getString("Referrer", null);
	         return referrer;
	     }
	     
	     public static void clearStoredReferrer() {
	         GarnetixController controller = getInstance();
	         SharedPreferences settings = controller.getContext().getSharedPreferences("GarnetixReferrer", Context.MODE_PRIVATE);
	         SharedPreferences.Editor edit = settings.edit();
	         edit.remove("Referrer");
	         // commit writes synchronously, so the key is gone by the time this returns.
	         edit.commit();
	     }
	     
	     /**
	      * Starts a new AppOpenTracker thread on every call.
	      */
	     public static void startBackgroundTask() {
	         Thread backgroundTask = new Thread(new AppOpenTracker());
	         backgroundTask.start();
	     }
	     
	     public static String getReferrer() {
	         return readReferrer();
	     }
	     /**
	      * Saves the new credentials and login type, then posts an upgrade event; the current user
	      * in userSession is not replaced.
	      */
	     public void upgradeAccount(String userId, String displayName, String loginToken, String thirdPlatformName,
	             String thirdUserId, String userType, String param) {
	         accountManager.setThirdPartyCredentials(userId, displayName, loginToken);
	         accountManager.setLoginType(userType);
	         userSession.upgradeUser(userId, displayName, loginToken, userType, thirdPlatformName, thirdUserId, param);
	     }
	     
		 /**
		  * The old uid and token are kept as access key and password before the new credentials
		  * are saved. The session then posts an upgrade event followed by a full login for the new
		  * user.
		  */
		 public void loginWithBinding(String oldUid, String oldToken, String userId, String displayName, String loginToken,
	             String userType, String param) {
	    	 accountManager.setAccessKey(oldUid);
	    	 accountManager.setPassword(oldToken);
	         accountManager.setThirdPartyCredentials(userId, displayName, loginToken);
	         accountManager.setLoginType(userType);
	         userSession.upgradeUser(userId, displayName, loginToken, userType, null, null, param);
	         userSession.loginUser(userId, displayName, loginToken, userType, null, null, param);
	     }
		 
		 /**
		  * Guest logins ("garnetix_guest") also store userId and loginToken as the user
		  * credentials.
		  */
		 public void loginWithGuestCheck(String userId, String displayName, String loginToken, String thirdPlatformName,
		             String thirdUserId, String userType, String param) {
	         accountManager.setThirdPartyCredentials(userId, displayName, loginToken);
	         accountManager.setLoginType(userType);
	         if ("garnetix_guest".equals(userType)) {
	        	 accountManager.setUserCredentials(userId, loginToken);
	         }
	         userSession.loginUser(userId, displayName, loginToken, userType, thirdPlatformName, thirdUserId, param);
	     }
	     
	     /**
	      * Plain login: saves the credentials and type, and lets userSession post the login and
	      * switch events.
	      */
	     public void login(String userId, String displayName, String loginToken, String thirdPlatformName,
	             String thirdUserId, String userType, String param) {
	         accountManager.setThirdPartyCredentials(userId, displayName, loginToken);
	         accountManager.setLoginType(userType);
	         
	         userSession.loginUser(userId, displayName, loginToken, userType, thirdPlatformName, thirdUserId, param);
	     }
	     
	     /**
	      * Delegates to userSession, which posts a register event.
	      */
	     public void registerUser(String uid, String username, String userDisplayname) {
	         userSession.registerUser(uid, username, userDisplayname);
	     }
	     
	     /**
	      * Like loginWithBinding, but without the upgrade event; for guests it also stores the new
	      * user's credentials.
	      */
	     public void bindAccount(String oldUid,String oldToken,String newUserId, String displayName, String loginToken,
	             String userType, String param) {
	    	 accountManager.setAccessKey(oldUid);
	    	 accountManager.setPassword(oldToken);
	         accountManager.setThirdPartyCredentials(newUserId, displayName, loginToken);
	         accountManager.setLoginType(userType);
	         if ("garnetix_guest".equals(userType)) {
	        	 accountManager.setUserCredentials(newUserId, loginToken);
	         }
	         userSession.loginUser(newUserId, displayName, loginToken, userType, null, null, param);
	     }
	     
	     /**
	      * Only builds the dialog through createProgressDialog and does not show it.
	      */
	     public static void showProgressDialog(GarnetixController self,
                 Context context) {
		self.createProgressDialog(context);
    }
	     
	    
	     /**
	      * Handles only request code 9998, and only while resultHelper is set: it closes the
	      * helper's dialog if there is one, then calls onResult.
	      */
	     public void onActivityResult(int requestCode, int resultCode, Intent data) {
	     	if (null != resultHelper) {
	     		if (9998 == requestCode) {
	     		Log.e("tag", "onActivityResult ! " + resultCode);
	     		if (null != resultHelper.dialog) {
	     			resultHelper.dialog.dismiss();
	     		}
	     		resultHelper.onResult();
	     	}
    	}
    }
}
