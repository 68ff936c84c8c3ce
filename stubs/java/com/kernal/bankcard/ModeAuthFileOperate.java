// Stand-in for the bank-card OCR SDK's licence-mode reader (com.kernal.bankcard, a vendor jar no registry serves).
// The mode file is enciphered by the vendor's native code, which is absent: the result grants no mode.
package com.kernal.bankcard;

public class ModeAuthFileOperate {
	public ModeAuthFileResult ReadAuthFile(String modeFile) {
		return new ModeAuthFileResult();
	}
}
