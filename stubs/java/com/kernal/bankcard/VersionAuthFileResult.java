// Stand-in for the bank-card OCR SDK's version-licence file contents (com.kernal.bankcard, a vendor jar no registry
// serves): the fields VersionAuthFileOperate fills from the file and checks.
package com.kernal.bankcard;

public class VersionAuthFileResult {
	public String devcode;
	public String androidPlatform;
	public String[] productTypes;
	public String[] productVersions;
	public String[] IDTypes;
}
