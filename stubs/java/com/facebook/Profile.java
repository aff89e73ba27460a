// Stand-in for the Facebook SDK's Profile (stubs/): only the members this project calls.
package com.facebook;

/**
 * The public profile of the signed-in account; the stand-in knows only its user id.
 */
public class Profile {
	private final String id;

	private Profile(String id) {
		this.id = id;
	}

	/**
	 * The profile of the current access token's account, or null when nobody is signed in.
	 */
	public static Profile getCurrentProfile() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		return token == null ? null : new Profile(token.getUserId());
	}

	@Override
	public String toString() {
		return "Profile{id=" + id + "}";
	}
}
