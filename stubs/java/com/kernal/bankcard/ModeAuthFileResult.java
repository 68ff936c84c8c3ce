// Stand-in for the bank-card OCR SDK's licence-mode result (com.kernal.bankcard, a vendor jar no registry serves).
// The vendor's mode file can't be read here (its cipher is native), so no mode is granted: every check answers
// "no licence".
package com.kernal.bankcard;

public class ModeAuthFileResult {
	/** Licence expiry date shown in the renewal notice; none is known. */
	public String ExpiratioTime = "";
	/** Start dates of the project modes, one per product; none is known. */
	public String[] prjmode_startdate = new String[0];

	public boolean isTF(String type) {
		return false;
	}

	public boolean isSIM(String type) {
		return false;
	}

	public boolean isCheckDevType(String type) {
		return false;
	}

	/** 0 would allow the device type; without a licence it is refused. */
	public int isAllowDevTypeAndDevCode(String type, String devcode) {
		return -1;
	}

	public boolean isCheckPRJMode(String type) {
		return false;
	}

	/** 0 would grant the project licence; without a licence it is refused. */
	public int isCheckPRJOK(String type, String devcode, String packageName, String appName, String companyName) {
		return -1;
	}

	/** 1 shows the expiry notice; no licence, so no notice. */
	public int mathRandom() {
		return 0;
	}
}
