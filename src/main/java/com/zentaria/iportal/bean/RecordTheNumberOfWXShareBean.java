/*
 * Extends CommonResult with a dialog type and a user share id, both kept as plain strings.
 */
package com.zentaria.iportal.bean;

public class RecordTheNumberOfWXShareBean extends CommonResult {
	private static final long serialVersionUID = 1L;
	private String dialogType;
	private String userShareId;

	public String getDialogType() {
		return dialogType;
	}

	public void setDialogType(String dialogType) {
		this.dialogType = dialogType;
	}

	public String getUserShareId() {
		return userShareId;
	}

	public void setUserShareId(String userShareId) {
		this.userShareId = userShareId;
	}

	/**
	 * The method is static, so it belongs to the class and always returns the constant 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
