package com.garnetix.manager;

import android.app.Activity;

import com.garnetix.entity.User;
import com.garnetix.event.handler.BindEmailHandler;
import com.garnetix.event.handler.PreLoginHandler;
import com.garnetix.event.handler.SwitchUserHandler;
import com.garnetix.event.handler.ThiredPlatFormHandler;
import com.garnetix.event.handler.UserLoginHandler;
import com.garnetix.event.handler.UserLogoutHandler;
import com.garnetix.event.handler.UserUpgradeHandler;
import com.garnetix.interfac.ShareUrlListener;

/**
 * User login, switching, upgrade and binding for the game. Each request registers its handler on
 * the event bus (a null handler is allowed) and the result comes back through it.
 */
public interface UserManager {

    /**
     * The logged-in user, or null.
     */
    User getActiveUser();

    /**
     * Whether a fast login may log in with the stored token without showing the login screen.
     */
    void enableAutoLogin(boolean enable);

    void preLogin(Activity activity, String key, String secret, PreLoginHandler handler);

    /**
     * Sends the game's server and role of the active user to the SDK server.
     */
    void bindGameUserInfo(GameUserInfo gameUserInfo);

    void getPlatFormFriendList(Activity activity, String platFormName, int minVersion, int page, ThiredPlatFormHandler handler);

    void requestSwitchUser(Activity activity, SwitchUserHandler handler, boolean isLoginStage);

    void requestLogout(UserLogoutHandler handler);

    void requestFast(Activity activity, UserLoginHandler handler);

    void requestUpgrade(Activity activity, UserUpgradeHandler handler);

    void bindEmail(Activity activity, BindEmailHandler handler);

    /**
     * Builds the share URL for the game user and hands it to the listener.
     */
    void getShareUrl(Activity activity, GameUserInfo gameUserInfo, ShareUrlListener shareUrlListener);

    /**
     * The game's user: its server, name and id. The setters return this, so calls can be chained.
     */
    public static class GameUserInfo {

        private String serverId;
        private String username;
        private String userId;

        public String getServerId() {
            return serverId;
        }

        public GameUserInfo setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public String getUsername() {
            return username;
        }

        public GameUserInfo setUsername(String username) {
            this.username = username;
            return this;
        }

        public String getUserId() {
            return userId;
        }

        public GameUserInfo setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
