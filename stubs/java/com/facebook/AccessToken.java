// Stand-in for the Facebook SDK's AccessToken (stubs/): only the members this project calls.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * A signed-in Facebook account: token string, user id, granted permissions and expiry.
 */
public class AccessToken {
	private static AccessToken currentAccessToken;

	private final String token;
	private final String userId;
	private final Set<String> permissions;
	/** Null when the token does not expire. */
	private final Date expires;

	public AccessToken(String token, String userId, Collection<String> permissions, Date expires) {
		this.token = token;
		this.userId = userId;
		this.permissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
		this.expires = expires;
	}

	/**
	 * The token of the signed-in account, or null when nobody is signed in.
	 */
	public static AccessToken getCurrentAccessToken() {
		return currentAccessToken;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		currentAccessToken = accessToken;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public Set<String> getPermissions() {
		return permissions;
	}

	public boolean isExpired() {
		return expires != null && new Date().after(expires);
	}
}
