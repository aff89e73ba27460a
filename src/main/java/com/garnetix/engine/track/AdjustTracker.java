/*
 * Forwards the app's tracking events to the Adjust SDK. The constructor decodes the app token, the
 * five numeric secret parts and the per-event Adjust tokens from the params map with
 * StringHelper.fromEncoded, then calls initAdjust. initAdjust builds the AdjustConfig, starts
 * Adjust and hooks activity resume and pause into it. trackEvent looks up the Adjust token in
 * adjustTagMap by the builder's name, copies the builder's params onto the event as partner
 * parameters and sends it. The AttributionListener is given this tracker, and saveShareToken
 * stores the click label of a matching attribution in shared preferences.
 */
package com.garnetix.engine.track;

import app.attribution.AttributionListener;
import app.controller.GarnetixController;
import app.login.session.SharedPreferencesUserInfo;
import app.sdk.util.InputValidator;
import app.sdk.util.Logger;
import app.util.StringHelper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.garnetix.engine.GarnetixApplication;
import com.garnetix.manager.TrackManager;

import java.util.HashMap;
import java.util.Map;

public class AdjustTracker implements Tracker {
    /**
     * Filled once in the constructor and then only read by trackEvent, which looks up entries by
     * the builder's getName(). A name with no entry gives null.
     */
    public Map<String, String> adjustTagMap;
    public Map<String, String> adjustList = new HashMap<>();
    /**
     * Holds the event built by the last call that took the tag branch of trackEvent. Each such
     * call overwrites it.
     */
    public com.adjust.sdk.AdjustEvent mEvent;
    public String pushNotificationsToken;

    public String appToken;
    public long secretId;
    public long info1;
    public long info2;
    public long info3;
    public long info4;

    /**
     * Each of the five numeric params must decode to text that Long.parseLong accepts. Otherwise a
     * NumberFormatException leaves the constructor before initAdjust runs.
     */
    public AdjustTracker(Map<String, String> params) {
        adjustList.clear();
        StringHelper stringHelper = new StringHelper();
        // Only logs. The encoded value is not stored or used anywhere else.
        Log.e("tag==>", stringHelper.toEncoded("YOUR_ADJUST_APP_TOKEN"));
        appToken = stringHelper.fromEncoded(params.get("appToken"));
        // secretId and info1 to info4 go to AdjustConfig.setAppSecret in this same order.
        secretId = Long.parseLong(stringHelper.fromEncoded(params.get("secretId")));
        info1 = Long.parseLong(stringHelper.fromEncoded(params.get("info1")));
        info2 = Long.parseLong(stringHelper.fromEncoded(params.get("info2")));
        info3 = Long.parseLong(stringHelper.fromEncoded(params.get("info3")));
        info4 = Long.parseLong(stringHelper.fromEncoded(params.get("info4")));

        //init mapping

        adjustTagMap = new HashMap<>();
        // The left-hand keys are the names callers pass through getName(). Supporting a new event
        // needs both a put here and a matching entry in the params map.
        adjustTagMap.put("OPEN", stringHelper.fromEncoded(params.get("open_tag")));
        adjustTagMap.put("LOGIN", stringHelper.fromEncoded(params.get("login_tag")));
        adjustTagMap.put("LOGIN_TP", stringHelper.fromEncoded(params.get("tp_login_tag")));
        adjustTagMap.put("REGISTER", stringHelper.fromEncoded(params.get("register_tag")));
        adjustTagMap.put("CREATE_ORDER", stringHelper.fromEncoded(params.get("create_order_tag")));
        adjustTagMap.put("COMPLETED_TUTORIAL", stringHelper.fromEncoded(params.get("completed_tutorial_tag")));
        adjustTagMap.put("FIRST_PURCHASE_USERINFO", stringHelper.fromEncoded(params.get("first_purchase_userInfo_tag")));
        adjustTagMap.put("FIRST_PURCHASE_TIME", stringHelper.fromEncoded(params.get("first_purchase_time_tag")));
        adjustTagMap.put("USER_LEVEL_SEVEN", stringHelper.fromEncoded(params.get("user_level_seven")));
        adjustTagMap.put("USER_LEVEL_ELEVEN", stringHelper.fromEncoded(params.get("user_level_eleven")));
        adjustTagMap.put("COMMAND_LEVEL_EIGHT", stringHelper.fromEncoded(params.get("command_level_eight")));
        adjustTagMap.put("ACHIEVED_LEVEL_EIGHTY", stringHelper.fromEncoded(params.get("achieved_level_eighty")));
        adjustTagMap.put("user_level_tag", stringHelper.fromEncoded(params.get("user_level_tag")));
        adjustTagMap.put("completed_story_tag", stringHelper.fromEncoded(params.get("completed_story_tag")));
        adjustTagMap.put("user_level_three", stringHelper.fromEncoded(params.get("user_level_three")));
        adjustTagMap.put("user_level_ten", stringHelper.fromEncoded(params.get("user_level_ten")));
        adjustTagMap.put("user_level_fifteen", stringHelper.fromEncoded(params.get("user_level_fifteen")));
        adjustTagMap.put("user_group_mission_times_tag", stringHelper.fromEncoded(params.get("user_group_mission_times_tag")));
        adjustTagMap.put("user_first_group_mission_tag", stringHelper.fromEncoded(params.get("user_first_group_mission_tag")));

        // initAdjust reads appToken and the secret fields, so it must run after they are assigned
        // above.
        initAdjust();
    }

    /**
     * A null attribution, any other tracker token, or a null or empty click label stores nothing.
     * Otherwise the click label is saved as the inviter share token, using the controller's
     * context.
     */
    public final void saveShareToken(AdjustAttribution attribution) {
        Logger.debug("--------diao  yong  -----");
        if (attribution!=null&&"bvfk936".equals(attribution.trackerToken)) {
            SharedPreferencesUserInfo info = new SharedPreferencesUserInfo(GarnetixController.getInstance().getContext());
            if (attribution.clickLabel != null && !"".equals(attribution.clickLabel)) {
                info.saveShareTokenInviter(attribution.clickLabel, GarnetixController.getInstance().getContext());
                Logger.info("save share token ===>"+attribution.clickLabel);
            }
        }
    }

    /**
     * Copies every entry of the builder's params whose value is non-null onto the event as a
     * partner parameter, logging each value. A null or empty map adds nothing. Entries with null
     * values are skipped, not sent as empty strings.
     */
    private void setPartnerParam(com.adjust.sdk.AdjustEvent event,TrackManager.TrackEventBuilder trackEventBuilder){
        Map<String, String> params = trackEventBuilder.getParams();
        if (null != params && params.size() > 0) {
            for (String key : params.keySet()) {
                if (params.get(key)!=null) {
                    Log.i("adjust tracking param ",params.get(key));
                    event.addPartnerParameter(key, params.get(key));
                }
            }
        }
    }

    /**
     * Uses the sandbox environment when GarnetixController.debug is set and production otherwise. It
     * also registers a lifecycle listener so Adjust is told about resume and pause.
     */
    public void initAdjust() {

        String environment = "production";
        if (GarnetixController.debug) {
            environment = "sandbox";
        }
        // Uses the application context rather than the activity context, and the appToken decoded
        // in the constructor.
        AdjustConfig config = new AdjustConfig(GarnetixController.getInstance().getContext().getApplicationContext(), appToken, environment);
        config.setAppSecret(secretId, info1, info2, info3, info4);
        config.setLogLevel(LogLevel.VERBOSE);
        config.setSendInBackground(true);
        // The listener receives this tracker instance, so attribution callbacks can reach its
        // methods.
        config.setOnAttributionChangedListener(new AttributionListener(this));
        // Adjust is started here. trackEvent sends through the same static Adjust API, so this
        // call has to come first.
        Adjust.onCreate(config);

        // If the application is not a GarnetixApplication, the cast throws and the exception is
        // swallowed. Adjust then gets no onResume or onPause calls from this class.
        try {
            GarnetixApplication garnetixApplication = (GarnetixApplication) GarnetixController.getInstance().getContext().getApplicationContext();
            if (garnetixApplication != null) {
                // Each call to initAdjust registers one more listener. Two calls would forward
                // every resume and pause twice.
                garnetixApplication.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void trackEvent(TrackManager.TrackEventBuilder trackEventBuilder) {
        // A builder with a non-empty tag takes this branch. The Adjust token is still looked up by
        // the builder's name, not by its tag.
        if (InputValidator.isNotEmpty(trackEventBuilder.getTag())) {
            Logger.debug("Adjust Track Event by Tag : " + trackEventBuilder.getTag());
            String tag = adjustTagMap.get(trackEventBuilder.getName());
            mEvent = new com.adjust.sdk.AdjustEvent(tag);
            // A revenue of exactly 0.0 means no revenue is set. For example, 4.99 calls
            // setRevenue(4.99, tag) with the builder's tag as the second argument. With 0.0 the
            // event is sent carrying only partner parameters.
            if (trackEventBuilder.getRevenue() != 0.0) {
                mEvent.setRevenue(trackEventBuilder.getRevenue(), trackEventBuilder.getTag());
                setPartnerParam(mEvent,trackEventBuilder);
                Adjust.trackEvent(mEvent);
            } else {
                setPartnerParam(mEvent,trackEventBuilder);
                Adjust.trackEvent(mEvent);
            }
        } else {
            Logger.debug("Adjust Track Event by Name : " + trackEventBuilder.getName());
            // In this branch nothing is sent unless the name maps to a non-empty token. A missing
            // name only produces the debug log below.
            String tag = adjustTagMap.get(trackEventBuilder.getName());
            if (InputValidator.isNotEmpty(tag)) {
                if (trackEventBuilder.getRevenue() != 0.0) {
                    com.adjust.sdk.AdjustEvent event = new AdjustEvent(tag);
                    // Revenue here is always reported with the fixed "USD" argument. For example,
                    // a revenue of 9.99 becomes setRevenue(9.99, "USD").
                    event.setRevenue(trackEventBuilder.getRevenue(), "USD");
                    setPartnerParam(event,trackEventBuilder);
                    Adjust.trackEvent(event);
                } else {
                    com.adjust.sdk.AdjustEvent event = new AdjustEvent(tag);
                    setPartnerParam(event,trackEventBuilder);
                    Adjust.trackEvent(event);
                }
            } else {
                Logger.debug("Cannot find Adjust tag by Name : " + trackEventBuilder.getName());

            }
        }
    }

    /**
     * A static class, so it holds no reference to the tracker. Only resumes and pauses, from any
     * activity in the application, reach Adjust. The other callbacks do nothing.
     */
    private static final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
