package com.garnetix.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.controller.GarnetixController;

/**
 * Digest and cipher of the request body (NetworkUtil.encryptParams).
 * <p>
 * encryptString is the lower-case hex MD5 of the UTF-8 text; it makes the "sign" field.
 * <p>
 * nativeAES encrypts the UTF-8 text with AES/ECB/PKCS5Padding under a 128-bit key that is the
 * MD5 digest (16 bytes) of the app key from the run configuration. NetworkUtil then Base64-encodes
 * the result into the "a" field; the server decrypts with the same key.
 */
public class EncryptUtil {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static String encryptString(String text) {
		return toHex(md5(text));
	}

	public static byte[] nativeAES(String text) {
		String appKey = GarnetixController.runConfig.getAppKey();
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(appKey), "AES"));
			return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		} catch (GeneralSecurityException e) {
			// AES/ECB/PKCS5Padding is required on every Java and Android platform.
			throw new IllegalStateException(e);
		}
	}

	private static byte[] md5(String text) {
		try {
			return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			// MD5 is required on every Java and Android platform.
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
			out[i * 2 + 1] = HEX[bytes[i] & 0xf];
		}
		return new String(out);
	}
}
