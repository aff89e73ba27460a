/*
 * Drives the game's tracking calls and compares, as strings, what the Adjust, Firebase Analytics
 * and Facebook app-events classes recorded in their static lists. Each test starts the game, waits
 * for the first Adjust event, clears startup events where it needs to, makes its calls and checks
 * the lists in order. The adjust and events helpers print each event as its token or name followed
 * by its parameters sorted by key, so the expected strings don't depend on map or bundle ordering.
 */
package com.garnetix.engine.track;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import app.controller.GarnetixController;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.garnetix.GameTestBase;
import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.engine.thirdplatform.FacebookTest;
import com.garnetix.entity.User;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnetix.manager.AdditionalManager;
import com.garnetix.manager.TrackManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Game progress and account events as the Adjust, Firebase and Facebook app-events stand-ins
 * receive them, with the names and tokens of the shipped settings.
 */
public class TrackingTest extends GameTestBase {

    /**
     * Clears the Facebook account that a login during a test leaves set, so later tests start
     * signed out.
     */
    @After
    public void signOut() {
        LoginManager.setAccount(null, null);
    }

    /**
     * The recorded-event lists are static and outlive each test, so they are emptied before every
     * test.
     */
    @Before
    public void clearEvents() {
        Adjust.trackedEvents.clear();
        FirebaseAnalytics.loggedEvents.clear();
        AppEventsLogger.loggedEvents.clear();
    }

    @Test
    public void gameProgressReachesAdjustFirebaseAndFacebook() throws Exception {
        Activity game = startedGame();
        // Waiting for startup's Adjust event before clearing keeps it from landing after the
        // clear. Only Adjust and Firebase are cleared, so the Facebook list still holds
        // fb_mobile_activate_app from startup.
        waitFor(() -> !Adjust.trackedEvents.isEmpty());
        Adjust.trackedEvents.clear();
        FirebaseAnalytics.loggedEvents.clear();
        AdditionalManager additional = GarnetixPlatform.getInstance().getAdditionalManager();

        additional.completedTutorial(game);
        additional.completedStory(game);
        // user_level 7 yields both a plain user_level event and a separate level-seven event,
        // while command_level 7 below yields none and only 8 gets its own event.
        additional.userLevelTrack(game, map("user_level", "7"));
        additional.commandLevelTrack(game, map("command_level", "7"));
        additional.commandLevelTrack(game, map("command_level", "8"));
        additional.achievedLevelTrack(game, map("achieved_level", "80"));
        additional.userFirstGroupMissionTrack(game, map("mission", "1"));
        additional.userGroupMissionTimesTrack(game, map("times", "2"));
        additional.firstPurchaseTime(game, map("time", "60"));
        additional.firstPurchaseUserInfo(game, map("power", "900"));
        GarnetixPlatform.getInstance().trackCompletedTutorial(game);
        GarnetixPlatform.getInstance().trackLevelFinished(game, "12");

        // Ten Adjust events for the ten AdditionalManager calls: command_level 7 adds none and
        // user_level 7 adds two. The two GarnetixPlatform calls add nothing here.
        assertEquals("[completed_tutorial_token{}, completed_story_token{}, user_level_token{user_level=7},"
                + " user_level_seven_token{user_level=7}, command_level_eight_token{command_level=8},"
                + " achieved_level_eighty_token{achieved_level=80}, user_first_group_mission_token{mission=1},"
                + " user_group_mission_times_token{times=2}, first_purchase_time_token{time=60},"
                + " first_purchase_userinfo_token{power=900}]", adjust());
        // Firebase gets nothing for the story, command level 7 or the two group-mission calls, and
        // only one tutorial_complete although the tutorial is tracked twice.
        assertEquals("[tutorial_complete{}, user_level_tag{user_level=7}, user_level_seven{user_level=7},"
                + " command_level_eight{command_level=8}, achieved_level_eighty{achieved_level=80},"
                + " first_purchase_time_tag{time=60}, first_purchase_userInfo_tag{power=900}]",
                events(FirebaseAnalytics.loggedEvents));
        assertEquals("[fb_mobile_activate_app{}, fb_mobile_tutorial_completion{fb_success=1},"
                + " fb_mobile_level_achieved{fb_level=12}]", events(AppEventsLogger.loggedEvents));
    }

    @Test
    public void openLoginAndRegisterEventsAreTracked() throws Exception {
        startedGame();
        waitFor(() -> !Adjust.trackedEvents.isEmpty());
        User player = FacebookTest.loginWithFacebook("fb-tracked-token");
        // The login's Adjust event arrives asynchronously, so the test waits for two events (open,
        // then login) before registering.
        waitFor(() -> Adjust.trackedEvents.size() == 2);
        GarnetixController.getInstance().registerUser(player.getUserId(), "new-player", "new-player");

        // Checked without waiting, so the register event is recorded by the time registerUser
        // returns.
        assertEquals("[open_token{}, tp_login_token{tpName=facebook, userId=" + player.getUserId() + "}, register_token{}]", adjust());
        assertEquals("[app_open{}, tp_login_tag{tpName=facebook, userId=" + player.getUserId() + "}, sign_up{}]",
                events(FirebaseAnalytics.loggedEvents));
    }

    @Test
    public void aRevenueEventReachesAdjustInUsdOrInItsTagAndFirebaseDropsATaggedOne() throws Exception {
        startedGame();
        waitFor(() -> !Adjust.trackedEvents.isEmpty());
        // Drops startup events from all three lists, the Facebook one included.
        clearEvents();
        TrackManager tracks = GarnetixPlatform.getInstance().getTrackManager();

        tracks.trackEvent(new TrackManager.TrackEventBuilder("CREATE_ORDER").put("orderId", "GX7").setRevenue(4.99));
        // Without a tag the revenue is reported in USD; the tag EUR becomes the Adjust currency.
        tracks.trackEvent(new TrackManager.TrackEventBuilder("CREATE_ORDER").setTag("EUR").setRevenue(3.5));

        List<String> revenues = new ArrayList<String>();
        for (AdjustEvent event : Adjust.trackedEvents) {
            revenues.add(event.eventToken + " " + event.revenue + " " + event.currency);
        }
        assertEquals("[create_order_token 4.99 USD, create_order_token 3.5 EUR]", revenues.toString());
        // Only the untagged order reaches Firebase, as add_to_cart with its orderId.
        assertEquals("[add_to_cart{orderId=GX7}]", events(FirebaseAnalytics.loggedEvents));
    }

    private static Map<String, String> map(String key, String value) {
        return Collections.singletonMap(key, value);
    }

    /**
     * Each token is followed by its partner parameters copied into a TreeMap, so keys print
     * sorted, e.g. user_level_token{user_level=7}, or token{} when there are none.
     */
    private static String adjust() {
        List<String> seen = new ArrayList<String>();
        for (AdjustEvent event : Adjust.trackedEvents) {
            seen.add(event.eventToken + new TreeMap<String, String>(event.partnerParameters));
        }
        return seen.toString();
    }

    /**
     * Bundle key order is not fixed, so parameters are copied into a TreeMap and printed after the
     * event name, e.g. fb_mobile_level_achieved{fb_level=12}.
     */
    private static String events(List<Pair<String, Bundle>> logged) {
        List<String> seen = new ArrayList<String>();
        for (Pair<String, Bundle> event : logged) {
            Map<String, Object> params = new TreeMap<String, Object>();
            for (String key : event.second.keySet()) {
                params.put(key, event.second.get(key));
            }
            seen.add(event.first + params);
        }
        return seen.toString();
    }
}
