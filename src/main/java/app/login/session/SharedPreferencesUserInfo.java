/*
 * Keeps login and account data in one private SharedPreferences file, implementing UserStore.
 * Every setter writes with commit, which blocks until the file is saved. Getters return "" or
 * false when a key was never written. Some keys are shared. setUserId and setThirdPartyCredentials
 * write the same user id key, and setUsername and setAccessKey write the key that getUsername and
 * getAccessKey read. The share-token methods open the file from a passed Context rather than sp,
 * so they keep working after release.
 */
package app.login.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnetix.engine.GarnetixRunConfig;

import app.login.UserStore;
import app.sdk.util.Logger;

public final class SharedPreferencesUserInfo implements UserStore {

    /**
     * Null after release until init runs again. In that window, every method that uses sp throws
     * NullPointerException.
     */
    public SharedPreferences sp;

    public SharedPreferencesUserInfo(Context ctx) {
        sp = ctx.getSharedPreferences("GARNETIX_USERINFO", Context.MODE_PRIVATE);
    }

    @Override
    public String getUserId() {
        return sp.getString("GARNETIX_USER_ID", "");
    }

    @Override
    public void setUserId(String userId) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("GARNETIX_USER_ID", userId);
        editor.commit();
    }

    @Override
    public String getNickname() {
        // The nickname lives under the email key, the same one setNickname writes.
        return sp.getString("GARNETIX_EMAIL", "");
    }

    @Override
    public void setNickname(String email) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("GARNETIX_EMAIL", email);
        editor.commit();
    }

    @Override
    public Boolean isGuest() {
        // Guest state defaults to false when never set.
        return sp.getBoolean("CLICKNONELOGIN", false);
    }

    @Override
    public void setGuest(Boolean guest) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("CLICKNONELOGIN", guest);
        editor.commit();
    }

    @Override
    public String getSessionToken() {
        // In this class only setThirdPartyCredentials writes this token. Tourist tokens from
        // setUserCredentials use separate keys and come back through getStoredLoginToken.
        return sp.getString("GARNETIX_LOGIN_TOKEN", "");
    }

    @Override
    public void setThirdPartyCredentials(String userId, String displayName, String loginToken) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("GARNETIX_USER_ID", userId);
        editor.putString("GARNETIX_DISPLAY_NAME", displayName);
        editor.putString("GARNETIX_LOGIN_TOKEN", loginToken);

        // commit reports whether the write reached storage, and the result is logged here; the
        // other setters ignore it.
        if (editor.commit()) {
            Logger.info("from sp  logintoken save sucess");
        } else {
            Logger.info("from sp  logintoken save Error");
        }
    }

    @Override
    public void setUserCredentials(String touristUserId, String touristLoginToken) {
        // Tourist id and token sit under their own keys, so a later setThirdPartyCredentials
        // leaves them in place.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("GARNETIX_TOURIST_USERID_KEY", touristUserId);
        editor.putString("GARNETIX_TOURIST_LOGIN_TOKEN_KEY", touristLoginToken);
        editor.commit();
    }

    @Override
    public String getStoredUserId() {
        return sp.getString("GARNETIX_TOURIST_USERID_KEY", "");
    }

    @Override
    public String getStoredLoginToken() {
        return sp.getString("GARNETIX_TOURIST_LOGIN_TOKEN_KEY", "");
    }

    @Override
    public void setUsername(String username) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("GARNETIX_USERNAME_", username);
        editor.commit();
    }

    @Override
    public String getAccountType() {
        return sp.getString("GARNETIX_USERTYPE", "");
    }

    @Override
    public void setLastLoginTime(String lastLoginTime) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("LAST_TIME_LOGIN_KEY", lastLoginTime);
        editor.commit();
    }

    @Override
    public String getUsername() {
        return sp.getString("GARNETIX_USERNAME_", "");
    }

    @Override
    public void setLastStage(String stage) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("LAST_STAGE", stage);
        editor.commit();
    }

    @Override
    public String getPassword() {
        // Reads the stored ciphertext, or "" when there is none, and passes it through
        // StoredPasswordCipher.decrypt.
        return StoredPasswordCipher.decrypt(sp.getString("GARNETIX_PASSWORD_", ""));
    }

    /** Stored encrypted where the Keystore can (StoredPasswordCipher). */
    @Override
    public void setPassword(String password) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("GARNETIX_PASSWORD_", StoredPasswordCipher.encrypt(password));
        editor.commit();
    }

    @Override
    public void setAutoLogin(Boolean firstLogin) {
        // The argument is stored under the key that isAutoLogin reads, which defaults to false.
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("FIRST_LOGIN", firstLogin);
        editor.commit();
    }

    @Override
    public Boolean isAutoLogin() {
        return sp.getBoolean("FIRST_LOGIN", false);
    }

    @Override
    public String getAccessKey() {
        // Reads the username key, so this returns the same value as getUsername.
        return sp.getString("GARNETIX_USERNAME_", "");
    }

    /** The account's username, which getUsername reads back with getPassword. */
    @Override
    public void setAccessKey(String accessKey) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("GARNETIX_USERNAME_", accessKey);
        editor.commit();
    }

    @Override
    public void setLoginType(String userType) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("GARNETIX_USERTYPE", userType);
        editor.commit();
    }

    @Override
    public void init(GarnetixRunConfig config) {
        // Reopens the same file from the config's context, which restores sp after release.
        this.sp = config.getContext().getSharedPreferences("GARNETIX_USERINFO", Context.MODE_PRIVATE);
    }

    @Override
    public void release() {
        this.sp = null;
    }

    public String getShareTokenSelf(Context ctx) {
        return ctx.getSharedPreferences("GARNETIX_USERINFO", Context.MODE_PRIVATE).getString("SHEARETOKEN_SELF", "");
    }

    public void saveShareTokenSelf(String shareToken, Context ctx) {
        // A null token is ignored and the previous value kept; an empty string is stored as given.
        if (shareToken == null)
            return;

        SharedPreferences.Editor editor = ctx.getSharedPreferences("GARNETIX_USERINFO", Context.MODE_PRIVATE).edit();
        editor.putString("SHEARETOKEN_SELF", shareToken);
        editor.commit();
    }

    public String getShareTokenInviter(Context ctx) {
        return ctx.getSharedPreferences("GARNETIX_USERINFO", Context.MODE_PRIVATE).getString("SHEARETOKEN_INVITER", "");
    }

    public void saveShareTokenInviter(String shareToken, Context ctx) {

        if (shareToken == null)
            return;

        SharedPreferences.Editor editor = ctx.getSharedPreferences("GARNETIX_USERINFO", Context.MODE_PRIVATE).edit();
        editor.putString("SHEARETOKEN_INVITER", shareToken);
        editor.commit();
    }


}
