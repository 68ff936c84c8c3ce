/*
 * Carries one certificate entry as twelve string fields: number, expiry date, and name, type and
 * issuing agency. Each of the last three is stored as a code plus a display text. The entry also
 * has an id, an item control code and a review status with its icon. All methods are plain getters
 * and setters with no checks, so null or empty strings are stored unchanged.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

//证书
public class HrmSixList implements Serializable{
	private String checkStatus;  //审核状态
	private String checkStatusIcon; //审核状态图标
	/**
	 * expiryDate is a String, so the date format is whatever the caller supplies and no parse or
	 * range check takes place.
	 */
	private String expiryDate;  //有效期截至
	private String id;  
	private String issuingAgencyText; // 发证机构名称
	private String issuingAgencyVal; //发证机构控制碼
	private String itemCtrl;  //控制碼
	private String licenseNameText;  //证书名称
	private String licenseNameVal;  //证书名称控制碼
	/**
	 * licenseNo is kept as a String, which preserves leading zeros and non-digit characters: "007"
	 * stays "007", where a numeric type would give 7.
	 */
	private String licenseNo;  //证书编号
	private String licenseTypeText;  //证书类型名称
	private String licenseTypeVal;  //证书类型控制碼
	
	

	public String getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}

	public String getCheckStatusIcon() {
		return checkStatusIcon;
	}

	public void setCheckStatusIcon(String checkStatusIcon) {
		this.checkStatusIcon = checkStatusIcon;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIssuingAgencyText() {
		return issuingAgencyText;
	}

	public void setIssuingAgencyText(String issuingAgencyText) {
		this.issuingAgencyText = issuingAgencyText;
	}

	public String getIssuingAgencyVal() {
		return issuingAgencyVal;
	}

	public void setIssuingAgencyVal(String issuingAgencyVal) {
		this.issuingAgencyVal = issuingAgencyVal;
	}

	public String getItemCtrl() {
		return itemCtrl;
	}

	public void setItemCtrl(String itemCtrl) {
		this.itemCtrl = itemCtrl;
	}

	public String getLicenseNameText() {
		return licenseNameText;
	}

	public void setLicenseNameText(String licenseNameText) {
		this.licenseNameText = licenseNameText;
	}

	public String getLicenseNameVal() {
		return licenseNameVal;
	}

	public void setLicenseNameVal(String licenseNameVal) {
		this.licenseNameVal = licenseNameVal;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	public String getLicenseTypeText() {
		return licenseTypeText;
	}

	public void setLicenseTypeText(String licenseTypeText) {
		this.licenseTypeText = licenseTypeText;
	}

	public String getLicenseTypeVal() {
		return licenseTypeVal;
	}

	public void setLicenseTypeVal(String licenseTypeVal) {
		this.licenseTypeVal = licenseTypeVal;
	}
	 
	
	
	
	
	
	
	
}
