// Stand-in for the host plug-in framework's MD5Util (stubs/): only the members the plug-ins call.
package com.peltetra.Util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest as text.
 */
public class MD5Util {

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of text; for example md5("") gives
	 * "d41d8cd98f00b204e9800998ecf8427e". A null text is hashed as "".
	 */
	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// every Java platform must provide MD5
			throw new IllegalStateException(e);
		}
	}
}
