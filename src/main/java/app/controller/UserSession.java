/*
 * Turns register, upgrade, login and logout calls into events posted on the controller's bus,
 * keeping currentUser in step with login and logout. Upgrade and login place an encrypted copy of
 * the token in the posted User, while getToken returns the plain value. Logout also clears the
 * stored third-party credentials and asks each enabled third platform to log out.
 */
package app.controller;

import com.garnetix.entity.User;
import com.garnetix.event.SwitchUserEvent;
import com.garnetix.event.UserLoginEvent;
import com.garnetix.event.UserLogoutEvent;
import com.garnetix.event.UserRegisterEvent;
import com.garnetix.event.UserUpgradeEvent;

import app.api.util.PasswordEncryptor;

import java.util.List;

/**
 * Holds the logged-in user and dispatches user events on the controller's event bus, so
 * GarnetixController.getInstance() must be non-null.
 */
public class UserSession {
    /**
     * Null until the first loginUser, replaced by every login and cleared by logout; upgradeUser
     * leaves it untouched.
     */
    public User currentUser;
    /**
     * Plain token from the latest upgrade or login; logout does not clear it.
     */
    public String loginToken;


    public void registerUser(String uid, String username, String userDisplayname) {
        // The registered user carries the fixed values "NO_UID" and "NO_TOKEN" and the type
        // "garnetix".
        User userInfo = new UserInfo("NO_UID", userDisplayname, "NO_TOKEN", "garnetix", null, null, null);
        GarnetixController.getInstance().getEventBus()
                .post(new UserRegisterEvent(userInfo));
    }

    /**
     * Records the plain token and posts a success upgrade event carrying an encrypted copy.
     */
    public void upgradeUser(String uid, String displayName, String loginToken, String userType, String thirdPlatformName, String thirdUserId, String extraData) {
        this.loginToken = loginToken;
        // The user's token field holds the encrypted login token; the plain one is kept in
        // this.loginToken.
        User userInfo = new UserInfo(uid, displayName, PasswordEncryptor.encrypt(loginToken), userType, thirdPlatformName, thirdUserId, extraData);
        GarnetixController.getInstance().getEventBus()
                .post(new UserUpgradeEvent(UserUpgradeEvent.SUCCESS, userInfo));
    }

    /**
     * Every call replaces currentUser, even for the same userId. When a previous user exists, the
     * events are posted in the order logout, login, switch.
     */
    public void loginUser(String userId, String displayName, String loginToken, String userType, String thirdPlatformName, String thirdUserId, String extraData) {
        this.loginToken = loginToken;
        User userInfo = new UserInfo(userId, displayName, PasswordEncryptor.encrypt(loginToken), userType, thirdPlatformName, thirdUserId, extraData);
        // First login: a login event, then a switch from null to the new user.
        if (currentUser == null) {
            currentUser = userInfo;
            GarnetixController.getInstance().getEventBus().post(new UserLoginEvent(UserLoginEvent.SUCCESS, userInfo));
            GarnetixController.getInstance().getEventBus().post(new SwitchUserEvent(null, userInfo));
        } else {
            User previousUser = currentUser;
            currentUser = userInfo;
            GarnetixController.getInstance().getEventBus()
                    .post(new UserLogoutEvent(UserLogoutEvent.SUCCESS, previousUser));
            GarnetixController.getInstance().getEventBus().post(new UserLoginEvent(UserLoginEvent.SUCCESS, userInfo));
            GarnetixController.getInstance().getEventBus().post(new SwitchUserEvent(previousUser, userInfo));
        }
    }

    /**
     * With no user logged in, it posts USER_NOT_LOGIN instead. Either way it clears the
     * third-party credentials and logs out each enabled third platform.
     */
    public void logout() {
        User user = currentUser;
        if (currentUser != null) {
            currentUser = null;
            GarnetixController.getInstance().getEventBus().post(new UserLogoutEvent(UserLogoutEvent.SUCCESS, user));
        } else {
            GarnetixController.getInstance().getEventBus().post(new UserLogoutEvent(UserLogoutEvent.USER_NOT_LOGIN, null));
        }
        GarnetixController.getInstance().getAccountManager().setThirdPartyCredentials("", "", "");
        List<String> thirdPlatformNames = GarnetixController.getInstance().getThirdPlatformManager().getEnabledThirdPlatformNames();
        for (int i = 0; i < thirdPlatformNames.size(); i++) {
            String thirdPlatformName = thirdPlatformNames.get(i);
            // getThirdPlatformByName must return a platform for every enabled name.
            GarnetixController.getInstance().getThirdPlatformManager().getThirdPlatformByName(thirdPlatformName).requestLogout();
        }
    }


    public User getCurrentUser() {
        return currentUser;
    }

    /**
     * Value object posted in events; equality and hash use userId only.
     */
    private final class UserInfo implements User {

        public String userId;
        public String displayName;
        public String token;
        public String userType;
        public String tpName;
        public String tpUserId;
        public String extraData;

        public UserInfo(String userId, String displayName, String token, String userType,
                String tpName, String tpUserId, String extraData) {
            this.token = token;
            this.userId = userId;
            this.displayName = displayName;
            this.userType = userType;
            this.tpName = tpName;
            this.tpUserId = tpUserId;
            this.extraData = extraData;
        }

        @Override
        public String getToken() {
            return token;
        }

        @Override
        public String getUserId() {
            return userId;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public String getExtraData() {
            return extraData;
        }

        @Override
        public String getThirdPlatformName() {
            return tpName;
        }

        @Override
        public String getThirdPlatfromUserId() {
            return tpUserId;
        }

        @Override
        public String getUserType() {
            return userType;
        }

        /**
         * Two users with the same userId are equal even if their tokens or names differ, and two
         * null userIds are also equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            UserInfo other = (UserInfo) obj;
            if (userId == null) {
                if (other.userId != null) {
                    return false;
                }
            } else if (!userId.equals(other.userId)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Example: a null userId gives 31 * 1 + 0 = 31.
            result = prime * result + ((userId == null) ? 0 : userId.hashCode());
            return result;
        }
    }


    /**
     * Returns the plain token, unlike getToken on posted users, which holds the encrypted form.
     */
    public String getToken() {
        return loginToken;
    }

}
