/*
 * Holds a dialog type and a server address as strings on top of CommonResult, with no checks on
 * either.
 */
package com.zentaria.iportal.bean;

public class SetFaceSetting extends CommonResult {

	private String DialogType;
	private String ServerIP;

	public String getDialogType() {
		return DialogType;
	}

	public void setDialogType(String dialogType) {
		DialogType = dialogType;
	}

	public String getServerIP() {
		return ServerIP;
	}

	public void setServerIP(String serverIP) {
		ServerIP = serverIP;
	}
}
