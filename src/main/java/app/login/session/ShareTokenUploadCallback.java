/*
 * Handles the server reply to a share-token upload. Code 0 records the token as the user's own
 * share token; any other code leaves stored data unchanged.
 */
package app.login.session;

import android.app.Activity;

import com.garnetix.engine.manager.impl.UserManagerImpl;
import com.garnetix.network.Response;

import app.controller.GarnetixController;
import app.sdk.util.Logger;

public class ShareTokenUploadCallback implements Response {
        public final UserManagerImpl userManager;
        public final String shareToken;
        public final Activity activity;

        public ShareTokenUploadCallback(UserManagerImpl userManager, String shareToken, Activity activity) {
            this.userManager = userManager;
            this.shareToken = shareToken;
            this.activity = activity;
        }

        @Override
        public void onResponse(Result result) {
            int rs = result.getCode();
            Logger.info("uploadShareTokenToServer  ===> sucess!!" + rs + "====>" + this.shareToken);
            if (rs == 0) {

                // A fresh store built from the controller's context replaces the user manager's
                // cached one before saving. The token itself is written to the same preferences
                // file through the activity's context.
                this.userManager.sharedPreferencesUserInfoCache
                        = new SharedPreferencesUserInfo(GarnetixController.getInstance().getContext());
                this.userManager.sharedPreferencesUserInfoCache.saveShareTokenSelf(this.shareToken, this.activity);
            }
        }
    }
