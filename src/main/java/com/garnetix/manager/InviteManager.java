package com.garnetix.manager;

import android.app.Activity;

import com.garnetix.event.handler.InviteHandler;

import java.util.List;

/**
 * Invites friends on a named third platform; the result comes to the handler.
 */
public interface InviteManager {

    void requestInvite(Activity activity, String platformName, InviteRequest request, InviteHandler handler);

    boolean isPlatformEnabled(String platformName);

    List<String> getEnabledPlatformNames();

    /**
     * The invitation's title (caption) and message.
     */
    public static class InviteRequest {

        private String message;
        private String caption;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        /**
         * The request of the invite in progress, kept for the platform screens.
         */
        public static class Holder {
            public static InviteRequest request;
        }
    }
}
