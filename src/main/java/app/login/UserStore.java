/*
 * Contract for the current user's stored profile and credentials, wrapped in Lifecycle init and
 * release. Most values are getter and setter pairs. Session token, account type and the stored id
 * and token are read-only here. Login type, last login time and last stage are write-only.
 */
package app.login;

public interface UserStore extends Lifecycle {

    String getUserId();

    void setUserId(String userId);

    String getNickname();

    void setNickname(String nickname);

    Boolean isGuest();

    void setGuest(Boolean guest);

    void setAutoLogin(Boolean autoLogin);

    Boolean isAutoLogin();

    String getUsername();

    void setUsername(String username);

    String getPassword();

    void setPassword(String password);

    String getAccessKey();

    void setAccessKey(String accessKey);

    String getSessionToken();

    String getAccountType();

    void setLoginType(String loginType);

    void setUserCredentials(String username, String password);

    String getStoredUserId();

    String getStoredLoginToken();

    void setThirdPartyCredentials(String openId, String platFormId, String nickname);

    void setLastLoginTime(String lastLoginTime);

    void setLastStage(String stage);
}
