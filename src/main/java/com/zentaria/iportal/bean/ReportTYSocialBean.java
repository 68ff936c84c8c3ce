/*
 * Extends CommonResult with four strings: isLegalAge, userType, trainer and zzUserType. Even the
 * flag-like isLegalAge is kept as text, so callers compare string values rather than test a
 * boolean.
 */
package com.zentaria.iportal.bean;

public class ReportTYSocialBean extends CommonResult {

	/**
	 * Pins the serialization version id at 1.
	 */
	private static final long serialVersionUID = 1L;
	private String isLegalAge;
	private String userType;
	private String trainer;
	private String zzUserType;

	public String getIsLegalAge() {
		return isLegalAge;
	}

	public void setIsLegalAge(String isLegalAge) {
		this.isLegalAge = isLegalAge;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getTrainer() {
		return trainer;
	}

	public void setTrainer(String trainer) {
		this.trainer = trainer;
	}

	public String getZzUserType() {
		return zzUserType;
	}

	public void setZzUserType(String zzUserType) {
		this.zzUserType = zzUserType;
	}
	
}
