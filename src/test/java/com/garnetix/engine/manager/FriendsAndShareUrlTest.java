/*
 * Checks two UserManager calls against the test server for players logged in with Facebook.
 * getPlatFormFriendList should return a page whose friends include another player who logged in
 * with Facebook earlier. getShareUrl should give a URL ending in the share token that a
 * share/put_token_info request stored for the player's game role. Handlers append to results, so
 * each test waits for it to be non-empty and reads the first entry.
 */
package com.garnetix.engine.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.login.LoginManager;
import com.garnetix.GameTestBase;
import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.engine.thirdplatform.FacebookTest;
import com.garnetix.entity.User;
import com.garnetix.event.handler.ThiredPlatFormHandler;
import com.garnetix.interfac.ShareUrlListener;
import com.garnetix.manager.UserManager;

import app.controller.GarnetixController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** UserManager's friend list (friend_list) and share URL (put_token_info) on the stand-in server. */
public class FriendsAndShareUrlTest extends GameTestBase {

    /**
     * JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private final List<String> results = new ArrayList<String>();

    /**
     * Clears the Facebook account so the next test starts with none signed in.
     */
    @After
    public void signOut() {
        LoginManager.setAccount(null, null);
    }

    @Test
    public void theFriendListHoldsTheOtherFacebookPlayersOfTheAskedPage() throws Exception {
        Activity game = startedGame();
        // The friend logs in and out first, so the server already holds a second Facebook user
        // when the player logs in.
        User friend = FacebookTest.loginWithFacebook("fb-friend-token");
        GarnetixController.getInstance().getUserSession().logout();
        FacebookTest.loginWithFacebook("fb-player-token");

        GarnetixPlatform.getInstance().getUserManager().getPlatFormFriendList(game, "Facebook", 5, 1, new ThiredPlatFormHandler() {
            public void onSuccess(String data) { results.add(data); }
            public void onFailed() { results.add("failed"); }
            public void onPlatformDisabled() { results.add("disabled"); }
            public void onPlatformNotSupport() { results.add("not supported"); }
            public void onUserCancel() { results.add("cancel"); }
        });
        waitFor(() -> !results.isEmpty());

        JSONObject data = new JSONObject(results.get(0));
        assertEquals(1, data.getInt("page"));
        // friends is read as a string, so the check is a substring match on the friend's quoted
        // user_id.
        assertTrue(data.getString("friends").contains("\"user_id\":\"" + friend.getUserId() + "\""));
    }

    @Test
    public void theShareUrlCarriesTheShareTokenThatPutTokenInfoStores() throws Exception {
        Activity game = startedGame();
        User player = FacebookTest.loginWithFacebook("fb-sharer-token");
        UserManager.GameUserInfo role = new UserManager.GameUserInfo().setServerId("s1").setUserId("role7");

        GarnetixPlatform.getInstance().getUserManager().getShareUrl(game, role, new ShareUrlListener() {
            public void callBack(String url) { results.add(url); }
        });
        // Waits until the latest put_token_info carries this player's id, since the request log
        // may already hold one from another user.
        waitFor(() -> !serverRequests("share/put_token_info").isEmpty()
                && player.getUserId().equals(last("share/put_token_info").optString("user_id")));

        JSONObject stored = last("share/put_token_info");
        assertEquals("role7", stored.getString("game_user_id"));
        assertEquals("s1", stored.getString("game_server_id"));
        // Only the URL's start and its label suffix are checked, so whatever comes between them is
        // not pinned by the test.
        assertTrue(results.get(0).startsWith("https://app.adjust.com/"));
        assertTrue(results.get(0).endsWith("?label=" + stored.getString("share_token")));
    }

    /**
     * Returns the params of the most recent request on the path; it throws on an empty log, so
     * callers wait for a request first.
     */
    private static JSONObject last(String path) throws Exception {
        List<JSONObject> requests = serverRequests(path);
        return requests.get(requests.size() - 1).getJSONObject("params");
    }
}
