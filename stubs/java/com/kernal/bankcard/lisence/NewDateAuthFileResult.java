// Stand-in for the bank-card OCR SDK's date-licence file contents (com.kernal.bankcard.lisence, a vendor jar no
// registry serves): the fields DateAuthFileOperate fills from the file and checks.
package com.kernal.bankcard.lisence;

public class NewDateAuthFileResult {
	public String devcode;
	public String androidPlatform;
	public String[] type;
	public String[] duedate;
	public String[] sum;
}
