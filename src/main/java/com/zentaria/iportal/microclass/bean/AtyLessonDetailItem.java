/*
 * Holds one courseware record as eight plain string fields with getters and setters, and is the
 * element type of AtyLessonDetail's list. It implements Serializable, which works because every
 * field is a String and so serializable too.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape; adding,
 * removing or renaming fields changes it and copies serialized earlier then fail to deserialize.
 */
public class AtyLessonDetailItem implements Serializable {
	private String libId;									// 课件库编码
	private String coursewareName;							// 课件名称
	private String courseImg;								// 课件图片
	private String id;										// 主键
	private String coursewareUrl;							// 课件下载地址
	private String coursewareFormat;						// 课件格式
	private String courseSize;								// 课件大小
	private String studyType;								// 教材

	public String getLibId() {
		return libId;
	}
	public void setLibId(String libId) {
		this.libId = libId;
	}
	public String getCoursewareName() {
		return coursewareName;
	}
	public void setCoursewareName(String coursewareName) {
		this.coursewareName = coursewareName;
	}
	public String getCourseImg() {
		return courseImg;
	}
	public void setCourseImg(String courseImg) {
		this.courseImg = courseImg;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCoursewareUrl() {
		return coursewareUrl;
	}
	public void setCoursewareUrl(String coursewareUrl) {
		this.coursewareUrl = coursewareUrl;
	}
	public String getCoursewareFormat() {
		return coursewareFormat;
	}
	public void setCoursewareFormat(String coursewareFormat) {
		this.coursewareFormat = coursewareFormat;
	}
	public String getCourseSize() {
		return courseSize;
	}
	public void setCourseSize(String courseSize) {
		this.courseSize = courseSize;
	}
	public String getStudyType() {
		return studyType;
	}
	public void setStudyType(String studyType) {
		this.studyType = studyType;
	}
}
