package com.garnetix.entity;

/**
 * A logged-in SDK user as the game sees it.
 */
public interface User {

    /**
     * The login token, as the SDK stores it (encrypted).
     */
    String getToken();

    String getUserId();

    String getDisplayName();

    /**
     * The server's extra data as a JSON string, e.g. with "email_binding".
     */
    String getExtraData();

    /**
     * The third platform the user logged in with, or null.
     */
    String getThirdPlatformName();

    /**
     * The user's id on that third platform, or null.
     */
    String getThirdPlatfromUserId();

    /**
     * "garnetix", "garnetix_guest", "facebook", ...
     */
    String getUserType();
}
