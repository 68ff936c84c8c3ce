// Stand-in for the bank-card OCR SDK's licence request (com.kernal.bankcard, a vendor jar no registry serves):
// the parameters AuthService.authBinder.getIDCardAuth reads.
package com.kernal.bankcard;

public class AuthParameterMessage {
	public String sn;
	public String datefile;
	public String devcode;
	public String authfile;
	public String versionfile;
	public String idtype;
	public String server;
}
