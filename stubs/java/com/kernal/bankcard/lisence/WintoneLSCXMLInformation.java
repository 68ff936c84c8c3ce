// Stand-in for the bank-card OCR SDK's licence-file record (com.kernal.bankcard.lisence, a vendor jar no registry
// serves): the device fields and product rows WintoneLSCOperateTools writes and reads.
package com.kernal.bankcard.lisence;

public class WintoneLSCXMLInformation {
	/** Room for the product rows a licence file holds; callers fill them by index. */
	private static final int PRODUCTS = 20;

	public String mnoString = "";
	public String snoString = "";
	public String anoString = "";
	public String deviceIdString = "";
	public String androidIdString = "";
	public String simnoString = "";
	public String[] typeStrings = new String[PRODUCTS];
	public String[] duedateStrings = new String[PRODUCTS];
	public String[] sumStrings = new String[PRODUCTS];
}
