package app.api.util;

import com.garnetix.utils.EncryptUtil;

/**
 * How passwords and other secrets are sent: never in plain text, as their MD5 digest.
 */
public class PasswordEncryptor {

	/** Lower-case hex MD5 of the UTF-8 text. */
	public static String encrypt(String text) {
		return EncryptUtil.encryptString(text);
	}
}
