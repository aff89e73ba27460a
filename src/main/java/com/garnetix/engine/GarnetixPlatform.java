/*
 * Builds and hands out the platform object through which a game reaches its managers. init first
 * initializes GarnetixController from the run configuration. It then either constructs this class
 * or loads a named proxy subclass by reflection, and stores the result in the application resolved
 * by getApplication. For the built-in class it starts a version-check or init-complete thread that
 * is given the platform, whose callback field holds the caller's callback. The static
 * garnetixApplication field is the shared state: getApplication must set it before init(config,
 * callback) runs, and getInstance reads the platform back from it. Most other methods forward to
 * the GarnetixController singleton, so they need init to have run first.
 */
package com.garnetix.engine;

import app.controller.GarnetixController;
import app.update.EmptyInitCallback;
import app.update.InitCompleteThread;
import app.update.VersionCheckThread;
import app.sdk.util.Logger;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.garnetix.engine.manager.impl.AdditionalManagerImpl;
import com.garnetix.engine.manager.impl.GarnetixPaymentManagerImpl;
import com.garnetix.engine.manager.impl.ToolBarManagerImpl;
import com.garnetix.engine.manager.impl.UserManagerImpl;
import com.garnetix.event.exevent.ActivityResultEvent;
import com.garnetix.event.exevent.ActivityStartEvent;
import com.garnetix.event.exevent.ActivityStopEvent;
import com.garnetix.event.handler.EventHandler;
import com.garnetix.manager.AdditionalManager;
import com.garnetix.manager.ExceptionManager;
import com.garnetix.manager.InviteManager;
import com.garnetix.manager.PaymentManager;
import com.garnetix.manager.ShareManager;
import com.garnetix.manager.ToolBarManager;
import com.garnetix.manager.TrackManager;
import com.garnetix.manager.UserManager;
import com.garnetix.utils.NotProguard;

/**
 * Garnetix Platform 入口。
 * <br>负责应用平台中各种管理器的创建和获取。
 */
public class GarnetixPlatform implements NotProguard {
    /**
     * Garnetix 插件Application类。<br>
     */
    public static GarnetixApplication garnetixApplication;
    
    // 根据上下文的类型转为 garnetixApplication 可识别的上下文
    public static void getApplication(Context context)
    {
        // A null context leaves garnetixApplication unchanged.
        if (context != null)
        {
            try
            {
              // Only the Activity branch records the context in the application's activity list.
              if (context instanceof Activity)  
              {
                Application activityApplication = ((Activity) context).getApplication();
                if (activityApplication != null)
                {
                      // The cast throws ClassCastException if the activity's application is not a
                      // GarnetixApplication, which sends control to the catch below; getInstance
                      // returns the static field, which is null before the application's onCreate.
                      garnetixApplication = ((GarnetixApplication) activityApplication).getInstance();
                    // 保存传入的 Activity 信息到 garnetixApplication 里
                    garnetixApplication.addActivity((Activity)context);
                }
                else
                {
                    // Activity 没有设置
                    garnetixApplication = (GarnetixApplication) context.getApplicationContext();
                }
              } 
              else
              {
                // 非 Activity 的上下文
                garnetixApplication = (GarnetixApplication) context.getApplicationContext();
              }
            }
            catch(Exception e)
            {
                // 传入的上下文非 garnetixApplication 对应的上下文，使用 garnetixApplication
                Log.e("Tag", "context Exception: context converse activity error!");
                // Reached when the cast to GarnetixApplication fails. The static instance may still
                // be null before the application's onCreate.
                garnetixApplication = GarnetixApplication.GetApplication();             
            }
        }
    }

    /**
     * 获取 GarnetixPlatform 实例。
     * @return GarnetixPlatform
     */
    @Deprecated
    public static GarnetixPlatform getInstance() {
        // Throws instead of initializing; getInstance(Context) is the variant that initializes on
        // demand.
        if (garnetixApplication == null || garnetixApplication.getGarnetixPlatformInstance() == null) {
            throw new RuntimeException("GarnetixPlatform has not init.");
        }
        return garnetixApplication.getGarnetixPlatformInstance();
    }

    /**
     * 初始化。
     */
    public static void init(GarnetixRunConfig config, PlatformInitCompleteCallback callback) {
        
        // Must run before a GarnetixPlatform is constructed, because createManager reads
        // GarnetixController.getInstance().
        GarnetixController.init(config);
        
        // The null test comes first, so trim and equalsIgnoreCase never run on a null value.
        String extraSdkId = config.getExtraAttribute("extraSDK");
        // An extraSDK that is null, blank, or "Garnetix" in any case selects the built-in platform.
        if (extraSdkId == null || extraSdkId.trim().equals("") || extraSdkId.equalsIgnoreCase("Garnetix")) {
            GarnetixPlatform platform = new GarnetixPlatform(config, callback);
            // Throws if garnetixApplication was never set, so a context must be resolved first. The
            // instance is stored before checkVersion starts its thread.
            garnetixApplication.setGarnetixPlatformInstance(platform);
            // The config flag chooses between a version-check thread and an immediate
            // init-complete thread.
            platform.checkVersion(config.enableCheckVersion());
        } else {
            try {
                // For example, extraSDK "Foo" loads com.garnetix.engine.sdkproxy.FooPlatformProxy.
                // That class needs a (GarnetixRunConfig, PlatformInitCompleteCallback) constructor.
                Class<?> clazz = Class.forName("com.garnetix.engine.sdkproxy." + extraSdkId + "PlatformProxy");
                // On this path checkVersion is not called here; only the proxy's constructor
                // receives the callback.
                garnetixApplication.setGarnetixPlatformInstance((GarnetixPlatform) clazz.getConstructor(GarnetixRunConfig.class, PlatformInitCompleteCallback.class).newInstance(config, callback));
            } catch (Exception e) {
                Logger.d("GarnetixPlatform", "Init SDK Failed : " + extraSdkId);
                Logger.logException(e);
                // Any exception, such as a missing class, no matching constructor, a failing
                // constructor or a failed cast, is reported as INIT_FAILED, and no platform
                // instance is stored.
                callback.onPlatformInitComplete(PlatformInitCompleteCallback.INIT_FAILED);
            }
        }
    }

    /**
     * 创建 GarnetixPlatform 对象的实例。
     */
    public GarnetixPlatform(GarnetixRunConfig config, PlatformInitCompleteCallback callback) {
        
        // The callback is stored before createManager runs; config itself is not kept, and
        // managers read settings through GarnetixController instead.
        this.callback = callback;
        createManager();
    }
    
    public PlatformInitCompleteCallback callback;
    
    /**
     * SUCCESS is 0 and every failure code is negative, so callers can test result < 0 for failure.
     */
    public interface PlatformInitCompleteCallback extends NotProguard {
        public static final int SUCCESS = 0;
        public static final int NETWORK_FAILED = -1;
        public static final int INIT_FAILED = -2;
        public static final int WRONG_CONFIG = -3;

        /**
         * 初始化完成回调方法。
         */
        public void onPlatformInitComplete(int result);
    }
    
    public void checkVersion(boolean enableCheckVersion) { 
        if(enableCheckVersion){
            // Needs the controller singleton to exist, which init guarantees by calling
            // GarnetixController.init first.
            Resources res = GarnetixController.getInstance().getContext().getResources();
            final VersionCheckThread vct = new VersionCheckThread(this, res);
            vct.start();
        }else{
            // With checking disabled, InitCompleteThread receives the platform, and through it the
            // callback, instead.
            new InitCompleteThread(this).start();
        }
    }

    public void createManager() { 
        // The user and additional managers are always created. Payment and toolbar managers stay
        // null when no GarnetixController exists.
        userManager = new UserManagerImpl();
        additionalManager = new AdditionalManagerImpl();
        if (GarnetixController.getInstance() != null) {
            String billingModule = GarnetixController.getInstance().getExtraAttribute("billingModule");
            // An empty billingModule or "garnetix" in any case selects GarnetixPaymentManagerImpl.
            if (!TextUtils.isEmpty(billingModule) && !billingModule.equalsIgnoreCase("garnetix")) {
                try {
                    // For example, billingModule "Foo" loads
                    // com.garnetix.engine.billing.FooPaymentManagerImpl through its no-argument
                    // constructor. Failure aborts construction.
                    paymentManager = (PaymentManager) Class.forName("com.garnetix.engine.billing." + billingModule + "PaymentManagerImpl").newInstance();
                } catch (Exception e) {
                    Logger.logException(e);
                    throw new RuntimeException("Cannot init BillingModule : " + billingModule);
                }
            } else {
                paymentManager = new GarnetixPaymentManagerImpl();
            }
            // The toolbar manager is built with the controller's context.
            toolbarManager = new ToolBarManagerImpl(GarnetixController.getInstance().getContext());
        }
    }
    
    /**
     * The manager fields are public, so they can be read or replaced directly as well as through
     * the getters.
     */
    public UserManager userManager;
    public PaymentManager paymentManager;
    public AdditionalManager additionalManager;
    public ToolBarManager toolbarManager;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
          
        // The event is posted on the bus before the controller's own onActivityResult handler
        // runs.
        GarnetixController.getInstance().getEventBus().post(new ActivityResultEvent(requestCode, resultCode, data));// 通过 eventbus 派发出去
        GarnetixController.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * 获取一个游戏的应用平台实例，未初始化时以空回调初始化。
     * @param context Application 或 Activity 上下文，可为 null。
     * @return GarnetixPlatform 当前的平台实例。
     */
    public static GarnetixPlatform getInstance(Context context) {
        
        if (context != null)
        {
            // The application is resolved only while unset, so later calls with another activity
            // do not add it to the activity list.
            if (garnetixApplication == null)
            {
                getApplication(context);
            }
       
            // Auto-initializes with an EmptyInitCallback and configuration read from XML, so a
            // platform can exist without an explicit init.
            if (garnetixApplication != null && garnetixApplication.getGarnetixPlatformInstance() == null)
            {
                // 主动新建（空回调）
                init(context, new EmptyInitCallback());
            }    
        }
        
        if (garnetixApplication != null)
        {
            return garnetixApplication.getGarnetixPlatformInstance();
        }
        else
        {
            // A null context with no application resolved yet yields null instead of throwing.
            return null;
        }
    }
    
    /**
     * 初始化平台。
     */
    public static void init(Context context, PlatformInitCompleteCallback callback) {
        
        // Sets garnetixApplication before init(config, callback) dereferences it.
        getApplication(context);
        // The run configuration is read from the context by initFromXML.
        init(GarnetixRunConfig.initFromXML(context), callback);
    }

    /**
     * 释放平台。
     */
    public static void release() {

        // Only the controller is shut down; the platform instance stored in the application stays
        // set.
        GarnetixController.exitSdk();
    }

    /**
     * 获取追加服务管理器。
     * @return AdditionalManager
     */
    public AdditionalManager getAdditionalManager() {
        return additionalManager;
    }

    /**
     * 获取异常管理器。
     * @return ExceptionManager
     */
    public ExceptionManager getExceptionManager() {
        // Fetched from the controller singleton at call time rather than stored in a field like
        // the user or payment managers.
        return GarnetixController.getInstance().getExceptionManager();
    }

    public InviteManager getInviteManager() {
        return GarnetixController.getInstance().getInviteManager();
    }

    /**
     * 获取支付服务管理器。
     * @return PaymentManager
     */
    public PaymentManager getPaymentManager() {
        // Null if no GarnetixController existed when this platform was constructed; the same holds
        // for the toolbar manager.
        return paymentManager;
    }

    public ShareManager getShareManager() {
        return GarnetixController.getInstance().getShareManager();
    }

    /**
     * 获取平台工具条管理器。
     * @return ToolBarManager
     */
    public ToolBarManager getToolbarManager() {
        return toolbarManager;
    }

    /**
     * 获取第三方事件统计管理器。
     * @return TrackManager 第三方事件统计管理器。
     */
    public TrackManager getTrackManager() {
        return GarnetixController.getInstance().getTrackManager();
    }

    /**
     * 获取用户管理器。
     * @return UserManager 用户管理器。
     */
    public UserManager getUserManager() {
        return userManager;
    }

    public void onActivityResume() {
        // Reads the controller from the application field, not GarnetixController.getInstance(). It
        // is null unless setGarnetixControllerInstance was called.
        garnetixApplication.getGarnetixControllerInstance().onRelease();
    }

    public void onActivityStart() {
        // Handlers registered through registerEventHandler receive this event.
        GarnetixController.getInstance().getEventBus().post(new ActivityStartEvent());
    }

    public void onActivityStop() {
        GarnetixController.getInstance().getEventBus().post(new ActivityStopEvent());
    }

    /**
     * 注册一个新的事件处理器。
     */
    public void registerEventHandler(EventHandler handler) {
        // Handlers share the controller's event bus, which also carries activity result, start and
        // stop events.
        GarnetixController.getInstance().getEventBus().register(handler);
    }

    /**
     * 统计新手教程完成事件。
     */
    public void trackCompletedTutorial(Context context) {
        GarnetixController.getInstance().trackTutorialCompleted(context);
    }

    /**
     * 统计关卡完成事件。
     */
    public void trackLevelFinished(Context context, String level) {
        // The level string is passed to the controller unchanged.
        GarnetixController.getInstance().trackLevelFinished(context, level);
    }

    /**
     * 删除游戏中一个已经注册好的事件处理器。
     */
    public void unRegisterEventHandler(EventHandler handler) {
        // Removes the handler from the same controller bus that registerEventHandler added it to.
        GarnetixController.getInstance().getEventBus().unregister(handler);
    }
}
