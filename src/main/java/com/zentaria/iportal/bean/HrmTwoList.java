/*
 * Carries one education entry as fifteen string fields. These cover school, dates, major and
 * highest education as code-plus-text pairs, and education type as another such pair. There is
 * also a certificate report number with its flag, an id, an item control code and a review status
 * with its icon. Accessors are plain getters and setters with no checks or defaults, so every
 * field is null until set.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class HrmTwoList implements Serializable {
	/**
	 * certificateNo is independent of educationFlag; setting one neither changes nor validates the
	 * other.
	 */
	private String certificateNo; // 学历认证报告编号
	private String checkStatus; // 审核状态
	private String checkStatusIcon; // 审核状态图标
	private String educationText; // 最高学历文本
	private String educationVal; // 最高学历控制码
	/**
	 * startDate and endDate are free-form strings; nothing orders them or checks their format, so
	 * an end before a start is stored as given.
	 */
	private String endDate; // 結束日期

	private String id;
	private String itemCtrl; // 控制碼
	private String majorText; // 专业名称
	private String majorVal; // 专业名称控制码
	private String school; // 学校
	private String startDate; // 开始时间

	/** 学历类型 控制碼 **/
	private String educationTypeVal;

	/** 学历类型 文本 **/
	private String educationTypeText;

	/** 学历认证报告控制碼 **/
	private String educationFlag;

	/**
	 * The education-type and flag accessors come ahead of the rest. Their position has no effect
	 * on behaviour, since Java binds methods by name, not declaration order.
	 */
	public String getEducationTypeText() {
		return educationTypeText;
	}

	public void setEducationTypeText(String educationTypeText) {
		this.educationTypeText = educationTypeText;
	}

	public String getEducationTypeVal() {
		return educationTypeVal;
	}

	public void setEducationTypeVal(String educationTypeVal) {
		this.educationTypeVal = educationTypeVal;
	}

	public String getEducationFlag() {
		return educationFlag;
	}

	public void setEducationFlag(String educationFlag) {
		this.educationFlag = educationFlag;
	}

	public String getCertificateNo() {
		return certificateNo;
	}

	public void setCertificateNo(String certificateNo) {
		this.certificateNo = certificateNo;
	}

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

	public String getEducationText() {
		return educationText;
	}

	public void setEducationText(String educationText) {
		this.educationText = educationText;
	}

	public String getEducationVal() {
		return educationVal;
	}

	public void setEducationVal(String educationVal) {
		this.educationVal = educationVal;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItemCtrl() {
		return itemCtrl;
	}

	public void setItemCtrl(String itemCtrl) {
		this.itemCtrl = itemCtrl;
	}

	public String getMajorText() {
		return majorText;
	}

	public void setMajorText(String majorText) {
		this.majorText = majorText;
	}

	public String getMajorVal() {
		return majorVal;
	}

	public void setMajorVal(String majorVal) {
		this.majorVal = majorVal;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

}
