/*
 * Sends tracking events to Firebase Analytics. The constructor fetches the FirebaseAnalytics
 * instance for the controller's context. trackEvent maps the builder's name to a Firebase standard
 * event or a fixed custom event name, copies the builder's params into a Bundle as strings and
 * logs the event under that name.
 */
package com.garnetix.engine.track;

import app.controller.GarnetixController;
import app.sdk.util.InputValidator;
import app.sdk.util.Logger;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnetix.manager.TrackManager;

import java.util.Map;

public class FirebaseTracker implements Tracker {
    public FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The params map is not read, so this tracker needs no configuration values.
     */
    public FirebaseTracker(Map<String, String> params) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(GarnetixController.getInstance().getContext());
    }

    /**
     * Puts every non-null value from the builder's params into the bundle as a string under the
     * same key. A null or empty map leaves the bundle empty.
     */
    private void setBundleParam(Bundle bundle,TrackManager.TrackEventBuilder trackEventBuilder){
        Map<String, String> param = trackEventBuilder.getParams();
        if (null != param && param.size() > 0) {
            for (String key : param.keySet()) {
                if (param.get(key)!=null) {
                    Logger.debug( "--firebase ---setBundleParam : "+key+"--value--"+param.get(key));
                    bundle.putString(key, param.get(key));
                }
            }
        }

    }

    @Override
    public void trackEvent(TrackManager.TrackEventBuilder trackEventBuilder) {
        String tag="";
        // Builders that carry a tag are dropped completely. Only name-based events reach Firebase.
        if(InputValidator.isNotEmpty(trackEventBuilder.getTag())){
            return;
        }
        // Switching on a String throws a NullPointerException if getName() is null. Names not
        // listed leave tag empty. For example, "REGISTER" becomes SIGN_UP, while
        // "user_level_three" maps to nothing and is not logged.
        switch (trackEventBuilder.getName()){
            case "OPEN":
                tag=FirebaseAnalytics.Event.APP_OPEN;
                break;
            case "LOGIN":
                tag=FirebaseAnalytics.Event.LOGIN;
                break;
            case "LOGIN_TP":
                tag="tp_login_tag";
                break;
            case "REGISTER":
                tag=FirebaseAnalytics.Event.SIGN_UP;
                break;
            case "CREATE_ORDER":
                tag=FirebaseAnalytics.Event.ADD_TO_CART;
                break;
            case "FINISH_ORDER":
                tag=FirebaseAnalytics.Event.ECOMMERCE_PURCHASE;
                break;
            case "COMPLETED_TUTORIAL":
                tag=FirebaseAnalytics.Event.TUTORIAL_COMPLETE;
                break;
            case "FIRST_PURCHASE_TIME":
                tag="first_purchase_time_tag";
                break;
            case "FIRST_PURCHASE_USERINFO":
                tag="first_purchase_userInfo_tag";
                break;
            case "user_level_tag":
                tag="user_level_tag";
                break;
            case "COMMAND_LEVEL_EIGHT":
                tag="command_level_eight";
                break;
            case "ACHIEVED_LEVEL_EIGHTY":
                tag="achieved_level_eighty";
                break;
            case "USER_LEVEL_SEVEN":
                tag="user_level_seven";
                break;
            case "USER_LEVEL_ELEVEN":
                tag="user_level_eleven";
                break;
        }
        Logger.debug("Firebase Track Event by Name : " + trackEventBuilder.getName());
        // An empty tag here means no case matched, so the event is only reported in the debug log.
        if (InputValidator.isNotEmpty(tag)) {
            Logger.debug("mFirebaseAnalytics.logEvent ");
            Bundle bundle = new Bundle();
            setBundleParam(bundle,trackEventBuilder);
            if(mFirebaseAnalytics!=null) {
                mFirebaseAnalytics.logEvent(tag, bundle);
            }
        } else {
            Logger.debug("Cannot find Firebase tag by Name : " + trackEventBuilder.getName());
        }
    }
}
