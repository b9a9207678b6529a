package com.brirabex.iap.google;

/**
 * StringCipher To store the string more secret
 * 
 */
public class StringCipher {
	/**
	 * Appends the same number once for each character of the literal, so the key length depends
	 * only on that literal.
	 */
	public static String buildKey() {
		StringBuffer keybuffer = new StringBuffer();
		for (int i = 0; i < "this is one of the keys".length(); i++) {
			// char + int is an int, so the numeric value is appended
			keybuffer.append("this is one of the keys".charAt(0) + 3);
		}
		return keybuffer.toString();
	}

	public static String xorWithDefaultKey(String text) {
		return xorWithKey(text, buildKey());
	}

	public static String xorWithKey(String text, String key) {
		// Uses the platform default charset both here and when the result is decoded.
		byte[] msg = text.getBytes();
		byte[] keyBytes = key.getBytes();
		int keySize = keyBytes.length, i = 0, j = 0;
		while (i < msg.length) {
			// the key position advances by the input byte, not the result
			byte original = msg[i];
			msg[i] ^= keyBytes[j];
			// Because the step depends on the input byte, encoding and decoding walk the key
			// differently.
			j = ((j + original) % keySize);
			i++;
		}
		return new String(msg);
	}

}
