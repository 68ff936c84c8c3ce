/*
 * Static helpers that convert bytes to and from lowercase hexadecimal text, compute MD5 digests of
 * UTF-8 strings, map 1 to 26 onto letters, and ask Android whether a network is connected and
 * whether the app may post notifications. The methods share no state. The hex encoders differ only
 * in which part of the array they cover and how they convert each nibble, and each writes two
 * lowercase characters per byte.
 */
package com.zentaria.iportal.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;

public class CodecUtils {

    /**
     * 取低4位转换为十六进制字符
     * @param hexInt
     * @return
     */
	public static char toHexChar(int hexInt) {
		// Masking first keeps only the low nibble, so callers may pass a shifted byte that has
		// been sign-extended: byte 0xAB shifted right by 4 gives -6, which masks to 10 and yields
		// 'a'.
		hexInt = hexInt & 0x0F;
		if (hexInt >= 10)
			return (char) ('a' + (hexInt - 10));
		return (char) ('0' + hexInt);
	}


    /**
     * 二进制转十六进制
     * @param message
     * @return
     */
	public static String bytesToHex(byte[] message) {
		// Each byte becomes two characters, high nibble first, so the buffer is sized to twice the
		// input length. An empty array gives an empty string.
		StringBuffer result = new StringBuffer(message.length * 2);

		for (int i = 0; i < message.length; i++) {
			 result.append(toHexChar(message[i] >> 4));
			 result.append(toHexChar(message[i] & 0x0F));
		}

		return result.toString();
	}

	public static String bytesToHexRange(byte[] message, int start, int length) {
		StringBuffer result = new StringBuffer(length * 2);

		// Only message[start] through message[start + length - 1] are encoded, and a range that
		// runs past the array throws ArrayIndexOutOfBoundsException.
		for (int i = start; i < start + length; i++) {
			result.append(toHexChar(message[i] >> 4));
			result.append(toHexChar(message[i] & 0x0F));
		}

		return result.toString();
	}


    /**
     * 返回字符串的MD5
     * @param message
     * @return
     * @throws Exception
     */
	public static byte[] md5Bytes(String message) throws Exception {
		// Returns the raw 16-byte MD5 of the string's UTF-8 encoding; bytesToHex turns it into
		// text.
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(message.getBytes("UTF-8"));
		byte digest[] = md.digest();
		return digest;
	}

	public static String md5Hex(String message) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(message.getBytes("UTF-8"));
		byte digest[] = md.digest();
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			// Masking with 0xf0 before shifting avoids sign extension, and Character.forDigit
			// gives lowercase digits. The result is therefore 32 characters, the same text
			// bytesToHex gives for this digest.
			hexString.append(Character.forDigit((digest[i] & 0xf0) >> 4, 16));
			hexString.append(Character.forDigit(digest[i] & 0xf, 16));
		}

		return hexString.toString();
	}

	/**
	 * Gives the same text as bytesToHex for any array.
	 */
	public static String bytesToHexString(byte[] digest) throws Exception {
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			hexString.append(Character.forDigit((digest[i] & 0xf0) >> 4, 16));
			hexString.append(Character.forDigit(digest[i] & 0xf, 16));
		}

		return hexString.toString();
	}
	
    /**
     * 十六进制字符串转字节数组
     * @param s
     * @return
     */
	public static byte[] hexToBytes(String s) {
		int len = s.length();
		// Each pair of characters makes one byte, so the string must have an even length, or
		// charAt(i + 1) throws on the last pair. For example, "0aff" gives {0x0a, (byte) 0xff}.
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
					.digit(s.charAt(i + 1), 16));
		}
		return data;
	}

    /**
     * 判断网络链接是否有效可用
     * @param context
     * @return
     */
	public static boolean isNetworkConnected(Context context) {
		// 获得网络状态管理器
		NetworkInfo networkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, and that case is
		// reported as not connected.
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}



	public static String numberToLetter(String number) {
		String letter = "";

		// The trimmed text is parsed as a long, and 1 to 26 map to A to Z, so " 3 " gives "C". Any
		// other number gives an empty string, and non-numeric text throws NumberFormatException.
		if (Long.parseLong(number.trim()) == 1) {
			letter = "A";
		} else if (Long.parseLong(number.trim()) == 2) {
			letter = "B";
		} else if (Long.parseLong(number.trim()) == 3) {
			letter = "C";
		} else if (Long.parseLong(number.trim()) == 4) {
			letter = "D";
		} else if (Long.parseLong(number.trim()) == 5) {
			letter = "E";
		} else if (Long.parseLong(number.trim()) == 6) {
			letter = "F";
		} else if (Long.parseLong(number.trim()) == 7) {
			letter = "G";
		} else if (Long.parseLong(number.trim()) == 8) {
			letter = "H";
		} else if (Long.parseLong(number.trim()) == 9) {
			letter = "I";
		} else if (Long.parseLong(number.trim()) == 10) {
			letter = "J";
		} else if (Long.parseLong(number.trim()) == 11) {
			letter = "K";
		} else if (Long.parseLong(number.trim()) == 12) {
			letter = "L";
		} else if (Long.parseLong(number.trim()) == 13) {
			letter = "M";
		} else if (Long.parseLong(number.trim()) == 14) {
			letter = "N";
		} else if (Long.parseLong(number.trim()) == 15) {
			letter = "O";
		} else if (Long.parseLong(number.trim()) == 16) {
			letter = "P";
		} else if (Long.parseLong(number.trim()) == 17) {
			letter = "Q";
		} else if (Long.parseLong(number.trim()) == 18) {
			letter = "R";
		} else if (Long.parseLong(number.trim()) == 19) {
			letter = "S";
		} else if (Long.parseLong(number.trim()) == 20) {
			letter = "T";
		} else if (Long.parseLong(number.trim()) == 21) {
			letter = "U";
		} else if (Long.parseLong(number.trim()) == 22) {
			letter = "V";
		} else if (Long.parseLong(number.trim()) == 23) {
			letter = "W";
		} else if (Long.parseLong(number.trim()) == 24) {
			letter = "X";
		} else if (Long.parseLong(number.trim()) == 25) {
			letter = "Y";
		} else if (Long.parseLong(number.trim()) == 26) {
			letter = "Z";
		}

		return letter;
	}

	// 判断是否打开了通知
	private static final String CHECK_OP_NO_THROW_METHOD = "checkOpNoThrow";
	private static final String OP_POST_NOTIFICATION_NAME = "OP_POST_NOTIFICATION";
	public static boolean isNotificationEnabled(Context context) {
		// Below Lollipop, and whenever a reflective step fails, the method reports false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			ApplicationInfo appInfo = context.getApplicationInfo();
			String pkg = context.getApplicationContext().getPackageName();
			int uid = appInfo.uid;
			Class appOpsClass = null; // 得到 AppOpsManager 的 java 反射类
			try {
				// checkOpNoThrow and OP_POST_NOTIFICATION are looked up by name. The field is
				// static, so the argument passed to get is ignored. The op code is then checked
				// for this app's uid and package, and the result is compared with MODE_ALLOWED.
				appOpsClass = Class.forName(AppOpsManager.class.getName());
				Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW_METHOD, Integer.TYPE, Integer.TYPE,
						String.class);
				Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION_NAME);
				int value = (int) opPostNotificationValue.get(Integer.class);
				return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return false;
	}




}
