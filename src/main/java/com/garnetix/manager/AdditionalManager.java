package com.garnetix.manager;

import android.app.Activity;

import com.garnetix.event.handler.AdditionalHandler;

import java.util.Map;

/**
 * Game progress tracking and the user's additional info from the server.
 */
public interface AdditionalManager {

    void completedTutorial(Activity activity);

    void completedStory(Activity activity);

    void userFirstGroupMissionTrack(Activity activity, Map<String, String> eventBase);

    void userGroupMissionTimesTrack(Activity activity, Map<String, String> eventBase);

    /**
     * eventBase must hold "user_level".
     */
    void userLevelTrack(Activity activity, Map<String, String> eventBase);

    /**
     * eventBase must hold "achieved_level".
     */
    void achievedLevelTrack(Activity activity, Map<String, String> eventBase);

    void firstPurchaseUserInfo(Activity activity, Map<String, String> eventBase);

    void firstPurchaseTime(Activity activity, Map<String, String> eventBase);

    /**
     * eventBase must hold "command_level".
     */
    void commandLevelTrack(Activity activity, Map<String, String> eventBase);

    /**
     * Asks the server for the user's additional info; the result comes to the handler.
     */
    void requestAdditional(Activity activity, AdditionalHandler handler);
}
