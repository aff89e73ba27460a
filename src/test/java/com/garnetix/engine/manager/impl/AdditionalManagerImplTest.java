/*
 * Calls AdditionalManager.requestAdditional twice for a player logged in with Facebook. Against a
 * working server the handler gets a JSON string with the player's user_id and currency. With the
 * server set down it gets getAdditionalFailed. Each callback is recorded in results as a string,
 * so the test waits on the list and compares it.
 */
package com.garnetix.engine.manager.impl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.facebook.login.LoginManager;
import com.garnetix.GameTestBase;
import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.engine.thirdplatform.FacebookTest;
import com.garnetix.entity.User;
import com.garnetix.event.handler.AdditionalHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** AdditionalManager.requestAdditional against get_additional_userinfos on the stand-in server. */
public class AdditionalManagerImplTest extends GameTestBase {

    private final List<String> results = new ArrayList<String>();

    @After
    public void signOut() {
        // Clears the Facebook account so later tests start signed out.
        LoginManager.setAccount(null, null);
    }

    /**
     * Maps each callback to one entry; success stores the raw data so the test can parse it.
     */
    private AdditionalHandler handler() {
        return new AdditionalHandler() {
            public void getAdditionalSuccess(String data) { results.add(data); }
            public void getAdditionalFailed() { results.add("failed"); }
            public void onCancel() { results.add("cancel"); }
        };
    }

    @Test
    public void theUsersAdditionalInfoComesToTheHandlerAndAFailureIsReported() throws Exception {
        Activity game = startedGame();
        User player = FacebookTest.loginWithFacebook("fb-additional-token");

        GarnetixPlatform.getInstance().getAdditionalManager().requestAdditional(game, handler());
        waitFor(() -> !results.isEmpty());
        JSONObject data = new JSONObject(results.get(0));
        assertEquals(player.getUserId(), data.getString("user_id"));
        assertEquals("USD", data.getString("currency"));

        // Cleared so the second wait sees only the second call's answer.
        results.clear();
        // From here the server fails requests, and the handler should get getAdditionalFailed.
        setServer("down", "true");
        GarnetixPlatform.getInstance().getAdditionalManager().requestAdditional(game, handler());
        waitFor(() -> !results.isEmpty());
        assertEquals("[failed]", results.toString());
    }
}
