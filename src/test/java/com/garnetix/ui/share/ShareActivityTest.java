/*
 * Shares a typed message on Facebook through the share screen and checks the third-party callback
 * it produces. The share request goes through the static ShareManager.ShareRequest.Holder while
 * the intent only names the platform, and a Facebook account is set for the share and cleared by
 * signOut afterwards.
 */
package com.garnetix.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.garnetix.GameTestBase;
import com.garnetix.R;
import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.event.handler.ThiredPlatFormHandler;
import com.garnetix.manager.ShareManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ShareActivityTest extends GameTestBase {

    @After
    public void signOut() {
        LoginManager.setAccount(null, null);
    }

    @Test
    public void theTypedMessageIsSharedOnThePlatformAndTheScreenCloses() throws Exception {
        // Each callback appends a word, so the list shows exactly which results arrived and how
        // many.
        final List<String> results = new ArrayList<String>();
        GarnetixPlatform.getInstance(startedGame()).registerEventHandler(new ThiredPlatFormHandler() {
            public void onSuccess(String data) { results.add("success"); }
            public void onFailed() { results.add("failed"); }
            public void onPlatformDisabled() { results.add("disabled"); }
            public void onPlatformNotSupport() { results.add("not supported"); }
            public void onUserCancel() { results.add("cancel"); }
        });
        LoginManager.setAccount("fb-token", "fb-user");
        ShareManager.ShareRequest request = new ShareManager.ShareRequest();
        request.setTargetLink("https://game.example/invite");
        ShareManager.ShareRequest.Holder.request = request;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra(ShareActivity.EXTRA_PLATFORM_NAME, "Facebook");
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.share_message_edittext)).setText("Join my guild");
        screen.findViewById(R.id.share_submit_btn).performClick();
        idleFor(0);

        assertTrue(screen.isFinishing());
        // Exactly one success and no other callback.
        assertEquals("[success]", results.toString());
    }
}
