/*
 * Describes one online course entry for display: its link, enrolment status, button colour and
 * click status, plus name, code, id, type, type image, study place and intended audience. All
 * values are Strings stored and returned unchanged, so the meaning of the status and colour text
 * is set by whoever fills the object.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

public class OnlineCAAItemBean implements Serializable {

	/**
	 * The capitalised field name is used as is. Its accessors getOnlineCourseUrl and
	 * setOnlineCourseUrl still give the property name onlineCourseUrl under JavaBeans rules.
	 */
	private String OnlineCourseUrl;
	private String enrollStatus;
	/**
	 * Colour and click status are plain text and are not derived from enrollStatus here; each must
	 * be set on its own.
	 */
	private String btnColor;
	private String clickStatus;
	private String name;
	private String code;
	private String id;

	private String courseTypeImg;

	private String courseType;

	private String studyAddress;

	private String applyObject;

	
	
	public String getOnlineCourseUrl() {
		return OnlineCourseUrl;
	}

	public void setOnlineCourseUrl(String onlineCourseUrl) {
		// Assigned without "this." because the parameter's lowercase name does not shadow the
		// capitalised field.
		OnlineCourseUrl = onlineCourseUrl;
	}

	public String getEnrollStatus() {
		return enrollStatus;
	}

	public void setEnrollStatus(String enrollStatus) {
		this.enrollStatus = enrollStatus;
	}

	public String getBtnColor() {
		return btnColor;
	}

	public void setBtnColor(String btnColor) {
		this.btnColor = btnColor;
	}

	public String getClickStatus() {
		return clickStatus;
	}

	public void setClickStatus(String clickStatus) {
		this.clickStatus = clickStatus;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCourseTypeImg() {
		return courseTypeImg;
	}

	public void setCourseTypeImg(String courseTypeImg) {
		this.courseTypeImg = courseTypeImg;
	}

	public String getCourseType() {
		return courseType;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	public String getStudyAddress() {
		return studyAddress;
	}

	public void setStudyAddress(String studyAddress) {
		this.studyAddress = studyAddress;
	}

	public String getApplyObject() {
		return applyObject;
	}

	public void setApplyObject(String applyObject) {
		this.applyObject = applyObject;
	}

}
