/*
 * Encrypts and decrypts bytes with Triple DES (DESede) using a 24-byte key derived from a fixed
 * key text. It also turns strings into hex, either of their encrypted UTF-8 bytes or of their
 * plain UTF-8 bytes. Both cipher methods catch any failure, print the stack trace and return null.
 */
package com.zentaria.iportal.utils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {
	private final static String ALGORITHM = "DESede"; // 定义加密算法
	private final String keyText = "DES_KEY_PLACEHOLDER_0000"; // 加密密钥（有效长度24）
	private SecretKey key;

	// 解密
	public byte[] decrypt(byte[] src) {
		byte[] b = null;
		try {
			Cipher c = Cipher.getInstance(ALGORITHM);
			// The decryption key is built on first use and reused by later calls on the same
			// instance, whereas encrypt builds a fresh key on every call.
			if (key == null) {
				key = new SecretKeySpec(toKeyBytes(keyText), ALGORITHM);
			}
			c.init(Cipher.DECRYPT_MODE, key);
			b = c.doFinal(src);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return b;

	}

	/** 加密
	 * 使用DESede加密，key为24字节。
	 * @param str
	 * @return
	 */
	public byte[] encrypt(byte[] str) {
		byte[] b = null;
		try {
			Cipher c = Cipher.getInstance(ALGORITHM);

            SecretKey k = new SecretKeySpec(toKeyBytes(keyText), ALGORITHM);

			c.init(Cipher.ENCRYPT_MODE, k);
			b = c.doFinal(str);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return b;
	}

	/*
	 * 24字节的密钥
	 */
	public static byte[] toKeyBytes(String keyText)
	        throws UnsupportedEncodingException {
	    byte[] keyBytes = new byte[24];
	    byte[] data = keyText.getBytes("UTF-8");

	    // Key text whose UTF-8 form is shorter than 24 bytes is zero-padded at the end, and longer
	    // text is cut to its first 24 bytes, so the key is always exactly 24 bytes.
	    if (keyBytes.length > data.length) {
	        System.arraycopy(data, 0, keyBytes, 0, data.length);
	    } else {
	        System.arraycopy(data, 0, keyBytes, 0, keyBytes.length);
	    }
	    return keyBytes;
    }

	public static String encryptToHex(String str) {

			DesUtil d = new DesUtil();

			String result = ""; // 十六进制文本

			try {
				// 加密报文内容
				byte[] content = d.encrypt(str.toString().getBytes("utf-8"));

				// If encryption fails, the method returns an empty string.
				if (content != null) {
					for (int i = 0; i < content.length; i++) {
						// Integer.toHexString sign-extends negative bytes, so -100 gives
						// "ffffff9c" and only the last two characters are kept. Single-digit
						// values such as 0x0a give "a" and get a leading zero.
						String hex = Integer.toHexString(content[i]);
						if (hex.length() > 1) {
							result = result + hex.substring(hex.length() - 2);
						} else {
							result = result + "0" + hex;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

	public static String stringToHex(String str) {
		String resultHex = "";
		int c;

		byte[] data = str.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < data.length; i++) {
			c = data[i] & 0xff;
			resultHex += String.format("%02x", c);
		}
		return resultHex;
	}
}
