/*
 * Creates the Facebook share and social plug-ins on an Activity the way the host does, then checks
 * the PluginResult entries they add to ShareWrapper's and SocialWrapper's result lists. Those
 * lists keep growing across tests, so each test records a mark first and compares only what came
 * after it, printed as code then message. host builds the activity from an optional intent and
 * calls PluginWrapper.init on it before any plug-in is made.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.applinks.AppLinkData;
import com.garnetix.GameTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * ShareGarnetixFacebook and SocialGarnetixFacebook as the host framework creates and calls them,
 * through its FacebookWrapper and the Facebook SDK (stand-ins in stubs/).
 */
public class FacebookPluginTest extends GameTestBase {

    /** The game as the host starts it, opened by this intent (or by none). */
    static Activity host(Intent intent) {
        Activity game = Robolectric.buildActivity(Activity.class, intent).setup().get();
        PluginWrapper.init(game);
        return game;
    }

    /**
     * Returns only the social results added after the given mark.
     */
    static List<PluginResult> socialResults(int from) {
        List<PluginResult> all = SocialWrapper.getSocialResults();
        return all.subList(from, all.size());
    }

    @Test
    public void theSharePluginInitsFacebookAndSharesTheLink() throws Exception {
        Activity game = host(null);
        int mark = ShareWrapper.getShareResults().size();
        ShareGarnetixFacebook plugin = new ShareGarnetixFacebook(game);
        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("title", "Hero");
        info.put("text", "Join me");
        info.put("url", "https://game.example/invite");
        // The first share starts a chooser whose wrapped send intent carries the text and url
        // joined by a space; the title is not part of it.
        plugin.share(info);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals("Join me https://game.example/invite",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // With no active network the second share reports code 1 with a message.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        plugin.share(info);
        List<PluginResult> all = ShareWrapper.getShareResults();
        // Constructing the plug-in added INIT SUCCESS, so three results follow the mark.
        assertEquals("[0 INIT SUCCESS, 0 SHARE SHOWN, 1 Network not available!]", all.subList(mark, all.size()).toString());
    }

    @Test
    public void theSocialPluginReportsTheIncomingAppLinksQueryAsJson() throws Exception {
        Bundle appLink = new Bundle();
        appLink.putString("target_url", "https://game.example/open?invite=abc&server=2");
        // The app-links data arrives in the launching intent under al_applink_data, with the
        // target URL inside.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("al_applink_data", appLink);
        int mark = SocialWrapper.getSocialResults().size();
        new SocialGarnetixFacebook(host(intent));
        List<PluginResult> results = socialResults(mark);
        assertEquals("0 INIT SUCCESS", results.get(0).toString());
        // Code 20 carries the target URL's query parameters as a JSON object, here invite=abc and
        // server=2.
        assertEquals(20, results.get(1).code);
        JSONObject query = new JSONObject(results.get(1).msg);
        assertEquals("abc", query.getString("invite"));
        assertEquals("2", query.getString("server"));
    }

    @Test
    public void withoutAnIncomingLinkTheDeferredOneIsReported() throws Exception {
        // With no link in the intent the deferred target URI is reported; it is reset right after
        // so later tests see none.
        AppLinkData.setDeferredTargetUri(Uri.parse("https://game.example/open?ref=ad7"));
        int mark = SocialWrapper.getSocialResults().size();
        new SocialGarnetixFacebook(host(null));
        AppLinkData.setDeferredTargetUri(null);
        // a deferred link without a target URL reports nothing
        SocialGarnetixFacebook.getAppLinkData(null);
        assertEquals("[0 INIT SUCCESS, 20 {\"ref\":\"ad7\"}]", socialResults(mark).toString());
    }

    @Test
    public void inviteAndTheFbGetCallsReachFacebook() throws Exception {
        SocialGarnetixFacebook plugin = new SocialGarnetixFacebook(host(null));
        // A current token with user id fb-42 is set after the plug-in exists and removed once the
        // results are in.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-42", Collections.<String>emptySet(), null));
        int mark = SocialWrapper.getSocialResults().size();
        Map<String, String> invite = new HashMap<String, String>();
        invite.put("message", "Come and play");
        plugin.inviteFriend(invite);
        // Each graph call takes a task id that comes back in its JSON result.
        plugin.fbGetMyInfo("t1");
        plugin.fbGetFriendsNumber("t2");
        plugin.fbGetFriendsInfo("t3");
        // Results arrive asynchronously; four are expected, the invite and one per graph call.
        waitFor(() -> socialResults(mark).size() == 4);
        AccessToken.setCurrentAccessToken(null);
        assertEquals("[0 INVITE SENT, 0 {\"taskId\":\"t1\",\"me\":{\"id\":\"fb-42\"}}, 0 {\"taskId\":\"t2\",\"number\":0},"
                + " 0 {\"taskId\":\"t3\",\"friends\":[]}]", socialResults(mark).toString());
    }
}
