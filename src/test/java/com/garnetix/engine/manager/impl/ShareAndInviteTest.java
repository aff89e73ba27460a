/*
 * Exercises ShareManager and InviteManager with a Facebook account set on LoginManager, recording
 * each handler callback as one word in results. A Facebook share succeeds, while a platform name
 * that is not enabled is answered with onPlatformDisabled. An invite goes through the game-request
 * dialog and reports success. The last test checks that, after a share, a friend-list call with an
 * expired token authorizes again without another usercenter/logintp request.
 */
package com.garnetix.engine.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.garnetix.GameTestBase;
import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.engine.thirdplatform.FacebookTest;
import com.garnetix.event.handler.InviteHandler;
import com.garnetix.event.handler.ThiredPlatFormHandler;
import com.garnetix.manager.InviteManager;
import com.garnetix.manager.ShareManager;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** ShareManager and InviteManager through the Facebook stand-in's share and game-request dialogs. */
public class ShareAndInviteTest extends GameTestBase {

    /**
     * JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private final List<String> results = new ArrayList<String>();

    @After
    public void signOut() {
        // Clears the Facebook account so later tests start signed out.
        LoginManager.setAccount(null, null);
    }

    /**
     * onSuccess drops its data and records only "success", so friend-list answers and share
     * answers look the same in results.
     */
    private ThiredPlatFormHandler shareHandler() {
        return new ThiredPlatFormHandler() {
            public void onSuccess(String data) { results.add("success"); }
            public void onFailed() { results.add("failed"); }
            public void onPlatformDisabled() { results.add("disabled"); }
            public void onPlatformNotSupport() { results.add("not supported"); }
            public void onUserCancel() { results.add("cancel"); }
        };
    }

    @Test
    public void aLinkIsSharedOnFacebookAndADisabledPlatformIsReported() throws Exception {
        Activity game = startedGame();
        // Sets the SDK account directly, without an SDK login.
        LoginManager.setAccount("fb-share-token", "fb-share-user");
        ShareManager shares = GarnetixPlatform.getInstance().getShareManager();
        ShareManager.ShareRequest request = new ShareManager.ShareRequest();
        request.setTargetLink("https://game.example/share");

        shares.requestShare(game, "Facebook", request, shareHandler());
        waitFor(() -> !results.isEmpty());
        // Not waited for: the assertion that follows needs "disabled" to be in results when the
        // call returns.
        shares.requestShare(game, "Twitter", request, shareHandler());

        assertEquals("[success, disabled]", results.toString());
        // Facebook is the only enabled platform, which is why the second share above was refused.
        assertEquals(Arrays.asList("Facebook"), shares.getEnabledPlatformNames());
        assertTrue(shares.isPlatformEnabled("Facebook"));
        assertFalse(shares.isPlatformEnabled("Twitter"));
    }

    @Test
    public void anInviteIsSentThroughTheGameRequestDialog() throws Exception {
        Activity game = startedGame();
        LoginManager.setAccount("fb-share-token", "fb-share-user");
        InviteManager.InviteRequest request = new InviteManager.InviteRequest();
        request.setMessage("Join my guild");
        request.setCaption("Guild");

        GarnetixPlatform.getInstance().getInviteManager().requestInvite(game, "Facebook", request, new InviteHandler() {
            public void onSuccess(String data) { results.add("success"); }
            public void onFailed() { results.add("failed"); }
            public void onUserCancel() { results.add("cancel"); }
        });
        waitFor(() -> !results.isEmpty());

        assertEquals("[success]", results.toString());
    }

    @Test
    public void aShareLeavesNoLoginForTheNextAuthorization() throws Exception {
        Activity game = startedGame();
        // A full SDK login, so a user exists and usercenter/logintp has been called before the
        // share.
        FacebookTest.loginWithFacebook("fb-share-token");
        ShareManager.ShareRequest request = new ShareManager.ShareRequest();
        request.setTargetLink("https://game.example/share");
        GarnetixPlatform.getInstance().getShareManager().requestShare(game, "Facebook", request, shareHandler());
        waitFor(() -> !results.isEmpty());
        // Counted after the share, so any further login would raise it.
        int logins = serverRequests("usercenter/logintp").size();

        // the token has expired since: the friend list authorizes again
        AccessToken.setCurrentAccessToken(new AccessToken("fb-share-token", "fb-share-token-id", Collections.<String>emptySet(), new Date(0)));
        GarnetixPlatform.getInstance().getUserManager().getPlatFormFriendList(game, "Facebook", 1, 1, shareHandler());
        // results already holds the share's "success", so two entries mean the friend list has
        // answered.
        waitForAnswer(() -> results.size() == 2);

        assertEquals("[success, success]", results.toString());
        // The friend list authorized again without a new usercenter/logintp request.
        assertEquals(logins, serverRequests("usercenter/logintp").size());
    }
}
