/*
 * Round-trip and known-value checks for CodecUtils, GzipUtils and DesUtil: hex in both directions
 * and over a range, an MD5 hex digest, option numbers turned into letters, gzip of UTF-8 text, and
 * Triple DES with the key built into DesUtil.
 */
package com.zentaria.iportal.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CodecTest {

	@Test
	public void hexRoundTripKeepsEveryByte() {
		// The bytes cover both nibble edges and the sign change at 0x7f/0x80, so signed bytes must
		// still print as two lowercase digits.
		byte[] bytes = {0, 15, 16, (byte) 0x7f, (byte) 0x80, (byte) 0xff};
		String hex = CodecUtils.bytesToHex(bytes);
		assertEquals("000f107f80ff", hex);
		assertArrayEquals(bytes, CodecUtils.hexToBytes(hex));
		// The range starts at offset 3 for 2 bytes: 0x7f and 0x80 give "7f80".
		assertEquals("7f80", CodecUtils.bytesToHexRange(bytes, 3, 2));
	}

	@Test
	public void md5IsTheStandardDigest() throws Exception {
		// This is the well-known MD5 digest of "abc", in lowercase hex.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CodecUtils.md5Hex("abc"));
	}

	@Test
	public void optionNumbersBecomeLetters() {
		assertEquals("A", CodecUtils.numberToLetter("1"));
		// Spaces around the number are ignored, and 26 maps to Z; 27 is past Z and gives an empty
		// string.
		assertEquals("Z", CodecUtils.numberToLetter(" 26 "));
		assertEquals("", CodecUtils.numberToLetter("27"));
	}

	@Test
	public void gzipRoundTripKeepsUnicodeText() throws Exception {
		String text = "工资条 salary 2024";
		assertEquals(text, GzipUtils.gzipDecompressUtf8(GzipUtils.gzipCompressUtf8(text)));
	}

	@Test
	public void tripleDesRoundTripsWithTheAppKey() throws Exception {
		DesUtil des = new DesUtil();
		byte[] plain = "user=1001".getBytes("UTF-8");
		byte[] secret = des.encrypt(plain);
		// This equality holds only if encrypting the same text twice gives the same bytes, since
		// the two calls encrypt separately.
		assertEquals(CodecUtils.bytesToHex(secret), DesUtil.encryptToHex("user=1001"));
		assertArrayEquals(plain, new DesUtil().decrypt(secret));
	}
}
