/*
 * Builds a machine code string: the Base64 form of the version text followed by 20 characters
 * derived from the device id or the Android id. MachineNO chooses which id feeds the mix, eo
 * XOR-mixes the padded ids byte by byte, and Base64 normalizes each encoding to uppercase letters,
 * digits, '_' and '|'.
 */
package com.kernal.bankcard;

import com.kernal.bankcard.lisence.Common;
import com.wintone.cipher.Base64;

import java.io.UnsupportedEncodingException;

public class MachineCode {
	/**
	 * 生成设备唯一识别码
	 * 
	 * @param versionNo
	 *            版本号
	 * @param deviceID
	 *            设备号
	 * @param androidId
	 *            安卓识别码
	 * @param simId
	 *            sim卡识别码
	 * */
	public String MachineNO(String versionNo,
			String deviceID, String androidId, String simId) {
		MachineCode mcode = new MachineCode();

		String versionNoBase64 = mcode.Base64(versionNo);
		int device_len = 20;

		// 有设备号时android id以全0代替，无设备号时使用android id
		String mixId = "00000000000000000000";
		if (deviceID == null) {
			deviceID = "00000000000000000000";
			mixId = androidId;
		}
		if (deviceID != null && deviceID.equals("")) {
			deviceID = "00000000000000000000";
			mixId = androidId;
		}
		if (deviceID != null && deviceID.equals("null")) {
			deviceID = "00000000000000000000";
		} else {
			androidId = mixId;
		}

		// When androidId was replaced by zeros, each of its bytes cancels the matching byte of
		// this third argument of twenty '0's (0x30 ^ 0x30 = 0). The value passed to intToByte is
		// then the device id byte itself. Only the first 20 characters of the encoding are kept.
		String devicecodeBase64 = mcode.Base64(mcode.eo(deviceID, androidId,
				"00000000000000000000")).substring(0, device_len);

		return versionNoBase64 + devicecodeBase64;
	}

	/**
	 * 对字符串进行Base64编码，不足5位补A，非字母数字替换为A并转为大写
	 * 
	 * @param text
	 *            原文字符串
	 * 
	 * @return 编码后的字符串
	 * */
	public String Base64(String text) {
		String result = new Base64().encodeStrFromStr(text);
		// Example: an encoding "ab+=" is padded to "ab+=A", then '+' and '=' become 'A', and the
		// text is uppercased to "ABAAA". '_' and '|' survive because \w and the literal | in the
		// class keep them.
		if (result.length() < 5) {
			for (int i = result.length(); i < 5; i++) {
				result = result + "A";
			}
		}
		result = result.replaceAll("[^\\d|\\w]", "A");
		result = result.toUpperCase();
		return result;
	}

	/**
	 * 对UTF8编码的字符串异或混合
	 * 
	 * @param deviceID
	 *            设备识别码
	 * @param androidId
	 *            Android识别码
	 * @param simId
	 *            sim卡识别码
	 * 
	 * @return 混合后的结果，可能为乱码
	 * */
	public String eo(String deviceID, String androidId,
			String simId) {
		int device_len = 20;
		byte[] bdeviceID, bandroidId, bsimId;
		String result;
		// Each input is right-padded with '0' to at least 20 characters, so the 20-byte loop stays
		// inside every UTF-8 array. Longer inputs are not cut, so deviceID bytes past index 19
		// stay unmixed.
		if (deviceID.length() < device_len) {
			for (int i = deviceID.length(); i < device_len; i++) {
				deviceID = deviceID + "0";
			}
		}

		if (androidId.length() < device_len) {
			for (int i = androidId.length(); i < device_len; i++) {
				androidId = androidId + "0";
			}
		}

		if (simId.length() < device_len) {
			for (int i = simId.length(); i < device_len; i++) {
				simId = simId + "0";
			}
		}

		try {
			bdeviceID = deviceID.getBytes("UTF-8");
			bandroidId = androidId.getBytes("UTF-8");
			bsimId = simId.getBytes("UTF-8");

			Common carray = new Common();

			for (int i = 0; i < device_len; i++) {
				// Each mixed value goes through Common.intToByte, and element 3 of its result is
				// stored back into the device id array.
				bdeviceID[i] = carray.intToByte(bdeviceID[i] ^ bandroidId[i]
						^ bsimId[i])[3];
			}

			result = new String(bdeviceID, "UTF-8");
			return result;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only if UTF-8 is reported unsupported.
		return "";

	}
	
}
