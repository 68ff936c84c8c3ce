// Stand-in for the bank-card OCR SDK's licence cipher (com.kernal.bankcard.lisence, native code in a vendor jar no
// registry serves). The cipher is absent, so nothing deciphers: every licence text reads as empty and every licence
// check refuses.
package com.kernal.bankcard.lisence;

public class EncryptFile {
	public String encryptString(String key, String text) {
		return "";
	}

	public String getChineseFieldBase64(String field) {
		return "";
	}
}
