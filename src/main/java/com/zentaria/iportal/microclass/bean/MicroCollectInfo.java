/*
 * Holds one saved course entry: its course id, title, time, image, data id, study hours, link and
 * the value stored in schId. Every field is a String passed through unchanged by its accessor, and
 * toString prints all eight fields.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

/**
 * 微课堂收藏信息
 */
public class MicroCollectInfo implements Serializable {

	/**
	 * courseId and dataId are stored separately; nothing here ties one to the other.
	 */
	private String courseId;
	private String className;
	private String classTime;
	private String classImg;
	private String dataId;
	/**
	 * A number kept as text, so totals need parsing.
	 */
	private String studyHours;
	private String url;
	private String schId;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassTime() {
		return classTime;
	}

	public void setClassTime(String classTime) {
		this.classTime = classTime;
	}

	public String getClassImg() {
		return classImg;
	}

	public void setClassImg(String classImg) {
		this.classImg = classImg;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getStudyHours() {
		return studyHours;
	}

	public void setStudyHours(String studyHours) {
		this.studyHours = studyHours;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSchId() {
		return schId;
	}

	public void setSchId(String schId) {
		this.schId = schId;
	}

	@Override
	public String toString() {
		// Lists className first rather than following the declaration order, which starts with
		// courseId. Fields that were never set print as "null".
		return "MicroCollectInfo [className=" + className + ", classTime=" + classTime + ", classImg=" + classImg
				+ ", courseId=" + courseId + ", dataId=" + dataId + ", studyHours=" + studyHours + ", url=" + url + ", schId=" + schId + "]";
	}

}
