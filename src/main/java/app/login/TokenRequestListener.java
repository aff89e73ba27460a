/*
 * Token listener that continues a friend request once the third-party platform supplies a token:
 * it pairs the token, app key and extra data with the openId, platform and friend type fixed at
 * construction and passes them all to the user manager.
 */
package app.login;

import com.garnetix.engine.manager.AbstractUserManager;
import com.garnetix.engine.thirdplatform.ThirdPlatformManager;

public class TokenRequestListener implements ThirdPlatformManager.TokenListener {

    public final AbstractUserManager manager;
    public final String openId;
    public final int platformId;
    public final int friendType;

    public TokenRequestListener(AbstractUserManager manager, String openId, int platformId, int friendType) {
        this.manager = manager;
        this.openId = openId;
        this.platformId = platformId;
        this.friendType = friendType;
    }

    @Override
    public void getToken(String tokenId, String appKey, String extra) {
        this.manager.thiredPlatFriendRequest(this.openId, this.platformId, this.friendType, tokenId, appKey, extra);
    }

}
