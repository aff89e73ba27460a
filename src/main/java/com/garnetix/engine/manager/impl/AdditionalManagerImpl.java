/*
 * Forwards game progress reports to the track manager as named events. Each public method either
 * sends a fixed event with no params or passes the caller's eventBase map to the private track
 * helper. That helper builds a TrackEventBuilder from the map and does nothing when the map is
 * null. The level methods read a numeric string from the map and add an event only for particular
 * values. requestAdditional starts a background thread and subscribes the supplied handler on the
 * shared event bus.
 */
package com.garnetix.engine.manager.impl;

import app.controller.GarnetixController;
import app.login.session.AdditionalInfoThread;

import android.app.Activity;
import android.util.Log;

import com.garnetix.event.handler.AdditionalHandler;
import com.garnetix.manager.AdditionalManager;
import com.garnetix.manager.TrackManager;

import java.util.Map;

public class AdditionalManagerImpl implements AdditionalManager {

    /**
     * 跟踪并发送子事件
     */
    private void track(Map<String, String> eventBase,String eventName) {
        // A null map means no event is sent at all, and every method that takes a map relies on
        // this guard.
        if (null != eventBase) {
            TrackManager.TrackEventBuilder trackEventBuilder = new TrackManager.TrackEventBuilder(eventName);
            // All entries of eventBase become event params, so milestone events carry the same
            // keys as the base event, user_level included.
            trackEventBuilder.addParams(eventBase);
            GarnetixController.getInstance().getTrackManager().trackEvent(trackEventBuilder);
        }
    }

    /**
     * userLevelTrack子事件发送
     */
    private void trackUserLevelMilestone(Map<String, String> eventBase,int user_level){
        // Only levels 3, 7, 10, 11 and 15 have milestone events, so level 7 sends USER_LEVEL_SEVEN
        // and level 8 sends nothing. Event names mix upper and lower case and are sent exactly as
        // written.
        switch (user_level){
            case 3:
                track(eventBase,"user_level_three");
                break;
            case 7:
                track(eventBase,"USER_LEVEL_SEVEN");
                break;
            case 10:
                track(eventBase,"user_level_ten");
                break;
            case 11:
                track(eventBase,"USER_LEVEL_ELEVEN");
                break;
            case 15:
                track(eventBase,"user_level_fifteen");
                break;
            default:
                break;
        }
    }

    @Override
    public void completedTutorial(Activity activity) {
        // No params are attached, and the activity argument is not used.
        TrackManager.TrackEventBuilder trackEventBuilder = new TrackManager.TrackEventBuilder("COMPLETED_TUTORIAL");
        GarnetixController.getInstance().getTrackManager().trackEvent(trackEventBuilder);
    }

    @Override
    public void completedStory(Activity activity) {
        TrackManager.TrackEventBuilder trackEventBuilder = new TrackManager.TrackEventBuilder("completed_story_tag");
        GarnetixController.getInstance().getTrackManager().trackEvent(trackEventBuilder);
    }

    @Override
    public void userFirstGroupMissionTrack(Activity activity, Map<String, String> eventBase) {
        track(eventBase,"user_first_group_mission_tag");
    }

    @Override
    public void userGroupMissionTimesTrack(Activity activity, Map<String, String> eventBase) {
        track(eventBase,"user_group_mission_times_tag");
    }

    @Override
    public void userLevelTrack(Activity activity, Map<String, String> eventBase) {
        if (null != eventBase) {
            String userLevelStr = eventBase.get("user_level");
            if (null != userLevelStr) {
                // A value that is not a plain integer, such as "7a", makes parseInt throw
                // NumberFormatException. That exception reaches the caller before anything is
                // logged or sent.
                int user_level = Integer.parseInt(userLevelStr);
                Log.e("tag", " Garnetix userLevelTrack===> " + user_level);
                // The base event goes out first for every parsed level, and then
                // trackUserLevelMilestone may add a second one. For level 10, both user_level_tag
                // and user_level_ten are sent.
                track(eventBase,"user_level_tag");
                trackUserLevelMilestone(eventBase, user_level);
            }
        }
    }

    @Override
    public void achievedLevelTrack(Activity activity, Map<String, String> eventBase) {
        if (null != eventBase) {
            String achievedLevelStr = eventBase.get("achieved_level");
            if (null != achievedLevelStr) {
                int achieved_level = Integer.parseInt(achievedLevelStr);
                Log.e("tag", " Garnetix achievedLevelTrack===> " + achieved_level);
                // Only exactly 80 sends an event, so 79 or 81 are still parsed and logged but send
                // nothing.
                if (80 == achieved_level) {
                    track(eventBase,"ACHIEVED_LEVEL_EIGHTY");
                }
            }
        }
    }

    @Override
    public void firstPurchaseUserInfo(Activity activity, Map<String, String> eventBase) {
        track(eventBase,"FIRST_PURCHASE_USERINFO");
    }

    @Override
    public void firstPurchaseTime(Activity activity, Map<String, String> eventBase) {
        track(eventBase,"FIRST_PURCHASE_TIME");
    }

    @Override
    public void commandLevelTrack(Activity activity, Map<String, String> eventBase) {
        if (null != eventBase) {
            String commandLevelStr = eventBase.get("command_level");
            if (null != commandLevelStr) {
                // The same parsing rule applies here: a non-integer string throws before the log
                // line.
                int command_level = Integer.parseInt(commandLevelStr);
                Log.e("tag", " Garnetix commandLevelTrack===> " + command_level);
                // Only a command level of exactly 8 sends an event.
                if (command_level == 8) {
                    track(eventBase,"COMMAND_LEVEL_EIGHT");
                }
            }
        }
    }

    @Override
    public void requestAdditional(final Activity activity, AdditionalHandler additionalHandler) {
        // The thread is started before the handler is registered, and a null handler only skips
        // registration.
        new AdditionalInfoThread(this).start();
        if (null != additionalHandler) {
            GarnetixController.getInstance().getEventBus().register(additionalHandler);
        }
    }
}
