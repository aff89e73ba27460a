/*
 * Turns a string into a hex string. The text is URL-encoded as UTF-8, then encrypted with DES in
 * CBC mode with PKCS5 padding, and each resulting byte is written as two lowercase hex digits.
 * encryptUrl chains the other two methods and returns null if any step throws.
 */
package app.log;

import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUrlCipher {

	public static String toHex(byte[] bytes) throws Exception{
		StringBuffer buff = new StringBuffer();
		String hex = null;
		for(int i = 0;i < bytes.length;i ++){
			// Masking with 0xFF stops negative bytes from sign-extending. With the padding below,
			// byte -1 becomes "ff" and byte 10 becomes "0a".
			hex = Integer.toHexString(bytes[i] & 0xFF);
			if(hex.length() < 2){
				hex = '0' + hex;
			}
			buff.append(hex);
		}
		return buff.toString();
	}
	
	public static byte[] encryptDes(String encryptString, String encryptKey)throws Exception{
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// DESKeySpec uses the first 8 bytes of the key and throws if there are fewer.
		DESKeySpec keyspec = new DESKeySpec(encryptKey.getBytes("UTF-8"));
		SecretKeyFactory sKeyFactory = SecretKeyFactory.getInstance("DES");
		java.security.Key key = sKeyFactory.generateSecret(keyspec);
		// the key bytes also serve as the IV
		cipher.init(Cipher.ENCRYPT_MODE, key,new IvParameterSpec(encryptKey.getBytes("UTF-8")));
		byte[] secretBytes = cipher.doFinal((encryptString.getBytes("UTF-8")));
		return secretBytes;
	}
	
	public static String encryptUrl(String content, String secretKey){
		String secret = null;
		try {
			secret = DesUrlCipher.toHex(DesUrlCipher.encryptDes(URLEncoder.encode(content,"utf-8"), secretKey));
		} catch (Exception e) {
		
		}
		
		return secret;
	}
}
