package com.garnetix.manager;

import android.app.Activity;

import com.garnetix.event.handler.ThiredPlatFormHandler;

import java.util.List;

/**
 * Shares a link on a named third platform; the result comes to the handler.
 */
public interface ShareManager {

    void requestShare(Activity activity, String platformName, ShareRequest request, ThiredPlatFormHandler handler);

    boolean isPlatformEnabled(String platformName);

    List<String> getEnabledPlatformNames();

    /**
     * The link to share and the user's message.
     */
    public static class ShareRequest {

        private String targetLink;
        private String message;

        public String getTargetLink() {
            return targetLink;
        }

        public void setTargetLink(String targetLink) {
            this.targetLink = targetLink;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * The request of the share in progress, kept for the platform screens.
         */
        public static class Holder {
            public static ShareRequest request;
        }
    }
}
