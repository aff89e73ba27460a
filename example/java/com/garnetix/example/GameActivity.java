package com.garnetix.example;

import android.app.Activity;
import android.os.Bundle;

import com.garnetix.engine.GarnetixPlatform;
import com.garnetix.entity.User;
import com.garnetix.event.handler.UserLoginHandler;

/**
 * The game's part, and no more: init the platform, then ask for a fast login and print what
 * comes back.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        System.out.println("game: GarnetixPlatform.init");
        GarnetixPlatform.init(this, new GarnetixPlatform.PlatformInitCompleteCallback() {
            @Override
            public void onPlatformInitComplete(int result) {
                System.out.println("game: init complete, result " + result);
                if (result == SUCCESS) {
                    requestLogin();
                }
            }
        });
    }

    private void requestLogin() {
        System.out.println("game: requestFast");
        GarnetixPlatform.getInstance(this).getUserManager().requestFast(this, new UserLoginHandler() {
            @Override
            public void onLoginSuccess(User user) {
                System.out.println("game: login success, user " + user.getUserId() + " (" + user.getUserType() + ")");
            }

            @Override
            public void onLoginFailed() {
                System.out.println("game: login failed");
            }

            @Override
            public void onUserCancel() {
                System.out.println("game: login cancelled");
            }
        });
    }
}
