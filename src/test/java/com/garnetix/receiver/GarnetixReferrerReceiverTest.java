/*
 * Feeds an install-referrer broadcast and an Adjust attribution into the started game and checks
 * what the test server and Adjust received. The referrer test counts open pings before each start
 * so it only looks at new ones; the attribution test calls the listener that init placed on the
 * Adjust config.
 */
package com.garnetix.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import app.controller.GarnetixController;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.facebook.login.LoginManager;
import com.garnetix.GameTestBase;
import com.garnetix.engine.thirdplatform.FacebookTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.util.List;

/** The install referrer broadcast and an Adjust attribution from a share link. */
public class GarnetixReferrerReceiverTest extends GameTestBase {

    /**
     * Signs out the Facebook account the attribution test logs in.
     */
    @After
    public void signOut() {
        LoginManager.setAccount(null, null);
    }

    @Test
    public void theReferrerIsSentStoredAndSentAgainOnceWithTheNextAppOpen() throws Exception {
        // Server requests accumulate across tests, so the count is taken before starting to tell
        // this start's open ping apart.
        final int before = serverRequests("pingback/open").size();
        Activity game = startGame();
        init(shippedConfig(game));
        waitFor(() -> serverRequests("pingback/open").size() > before);
        final int opens = serverRequests("pingback/open").size();

        // The extra is URL-encoded; the server ping and the stored referrer carry the decoded
        // form, while Adjust gets the raw string.
        new GarnetixReferrerReceiver().onReceive(game, new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dguild-share"));
        waitFor(() -> "utm_source=guild-share".equals(last("pingback/install_referrer").optString("referrer")));
        assertEquals("utm_source=guild-share", GarnetixController.readReferrer());
        assertEquals("utm_source%3Dguild-share", Adjust.referrers.get(Adjust.referrers.size() - 1));

        // The next start sends the stored referrer with its open ping and then clears it, so it
        // goes out once.
        init(shippedConfig(startGame()));
        waitFor(() -> serverRequests("pingback/open").size() > opens);
        assertEquals("utm_source=guild-share", last("pingback/open").getString("android_referrer"));
        assertNull(GarnetixController.readReferrer());
    }

    @Test
    public void anAttributionFromTheShareTrackerMakesItsLabelTheInviterOfTheNextLogin() throws Exception {
        Activity game = startGame();
        init(shippedConfig(game));
        // Waits for init so Adjust.config and its attribution listener exist before they are
        // called.
        waitFor(() -> !initResults.isEmpty());
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.trackerToken = "bvfk936";
        attribution.clickLabel = "inviter-share-token";

        // The click label of an attribution from this tracker is sent as share_token with the next
        // third-party login.
        Adjust.config.onAttributionChangedListener.onAttributionChanged(attribution);
        FacebookTest.loginWithFacebook("fb-invited-token");

        assertEquals("inviter-share-token", last("usercenter/logintp").getString("share_token"));
    }

    private static JSONObject last(String path) throws Exception {
        List<JSONObject> requests = serverRequests(path);
        // An empty object when nothing was sent yet lets optString return an empty string while
        // waitFor polls, instead of throwing.
        return requests.isEmpty() ? new JSONObject() : requests.get(requests.size() - 1).getJSONObject("params");
    }
}
