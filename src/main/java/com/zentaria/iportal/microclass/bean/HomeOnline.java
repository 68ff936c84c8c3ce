/*
 * Holds one online course entry for Home.list6 as eleven string fields with getters and setters,
 * and implements Serializable so it can travel as a serialized object.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the computed one and breaks
 * reading copies serialized earlier.
 */
public class HomeOnline implements Serializable{
	/**
	 * The only capitalized field; its setter assigns without this. because the parameter is
	 * lower-case, and renaming that parameter to OnlineCourseUrl would make the line a
	 * self-assignment.
	 */
	private String OnlineCourseUrl;
	private String code;
	private String btnColor;
	/**
	 * enrollStatus, clickStatus and btnColor are kept exactly as given; this class draws no link
	 * between them.
	 */
	private String enrollStatus;
	private String clickStatus;
	private String moduleId;
	private String id;									//主键
	private String courseTypeImg;							//课程封面
	private String name;
	private String applyObject;								//适用对象
	private String studyAddress;							//学习地点

	public String getOnlineCourseUrl() {
		return OnlineCourseUrl;
	}

	public void setOnlineCourseUrl(String onlineCourseUrl) {
		OnlineCourseUrl = onlineCourseUrl;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getApplyObject() {
		return applyObject;
	}
	public void setApplyObject(String applyObject) {
		this.applyObject = applyObject;
	}
	public String getStudyAddress() {
		return studyAddress;
	}
	public void setStudyAddress(String studyAddress) {
		this.studyAddress = studyAddress;
	}
}
