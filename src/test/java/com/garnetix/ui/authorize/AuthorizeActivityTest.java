/*
 * Opens the authorization web screen for Facebook and drives its WebViewClient by hand, checking
 * which AuthorizeEvent each page callback posts. open starts the game, registers the collecting
 * handler on the platform and builds the screen from an intent with the platform name and start
 * URL. The posted events are then read, in order, from that handler's list.
 */
package com.garnetix.ui.authorize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebViewClient;

import com.garnetix.GameTestBase;
import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.event.Handle;
import com.garnetix.event.exevent.AuthorizeEvent;
import com.garnetix.event.handler.EventHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class AuthorizeActivityTest extends GameTestBase {

    public static class AuthorizeEvents implements EventHandler {
        final List<AuthorizeEvent> events = new ArrayList<AuthorizeEvent>();

        @Handle(AuthorizeEvent.class)
        void onAuthorize(AuthorizeEvent event) {
            events.add(event);
        }
    }

    /**
     * JUnit creates a new test instance per test, so each test's list starts empty.
     */
    private final AuthorizeEvents handler = new AuthorizeEvents();

    private AuthorizeActivity open() throws Exception {
        GarnetixPlatform.getInstance(startedGame()).registerEventHandler(handler);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorizeActivity.class)
                .putExtra("PlatformName", "Facebook")
                .putExtra("AuthorizeURL", "https://www.facebook.example/dialog/oauth");
        return Robolectric.buildActivity(AuthorizeActivity.class, intent).setup().get();
    }

    @Test
    public void theSuccessRedirectPostsTheTokenForThePlatform() throws Exception {
        AuthorizeActivity screen = open();
        assertEquals("https://www.facebook.example/dialog/oauth", shadowOf(screen.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(screen.webView).getWebViewClient();

        // Page start shows the loading dialog and page finish hides it.
        client.onPageStarted(screen.webView, "https://www.facebook.example/dialog/oauth", null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        client.onPageFinished(screen.webView, "https://www.facebook.example/dialog/oauth");
        assertFalse(loading.isShowing());
        // An ordinary redirect is loaded in the web view and posts no event.
        client.shouldOverrideUrlLoading(screen.webView, "https://www.facebook.example/login");
        assertEquals("https://www.facebook.example/login", shadowOf(screen.webView).getLastLoadedUrl());
        assertTrue(handler.events.isEmpty());

        // The success redirect posts SUCCESS with the access_token value from the fragment as
        // message, without expires_in, and closes the screen.
        client.shouldOverrideUrlLoading(screen.webView, "fbconnect://success#access_token=tok123&expires_in=3600");
        AuthorizeEvent event = handler.events.get(0);
        assertEquals(AuthorizeEvent.SUCCESS, event.result);
        assertEquals("Facebook", event.platformName);
        assertEquals("tok123", event.message);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anErrorOrBackPostsTheFailureAndCancel() throws Exception {
        AuthorizeActivity screen = open();
        // A load error, here code -2, posts FAILED and finishes the screen.
        shadowOf(screen.webView).getWebViewClient().onReceivedError(screen.webView, -2, "host lookup", "https://x");
        assertEquals(AuthorizeEvent.FAILED, handler.events.get(0).result);
        assertTrue(screen.isFinishing());

        // A second screen with the same handler; its back press appends the second event, a
        // USER_CANCEL with no message.
        AuthorizeActivity again = open();
        again.onBackPressed();
        assertEquals(AuthorizeEvent.USER_CANCEL, handler.events.get(1).result);
        assertNull(handler.events.get(1).message);
        assertTrue(again.isFinishing());
    }
}
