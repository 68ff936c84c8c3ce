/*
 * Carries one hot course of the home page as plain string fields with getters and setters,
 * Serializable so it can be stored or passed as a whole. Which of its URLs or its id applies
 * depends on pageType.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

/**
 * A hot course of the micro-class home page. pageType "0" opens courseDetailUrl, "1" the online
 * lesson with this id, "2" onlineCourseUrl in a web view.
 */
public class HomeHot implements Serializable {

	/**
	 * Fixed serialization version for this class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String courseName;
	private String coverPic;
	/**
	 * Compared as text; nothing in this class checks that it is "0", "1" or "2".
	 */
	private String pageType;
	private String courseDetailUrl;
	private String onlineCourseUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCoverPic() {
		return coverPic;
	}

	public void setCoverPic(String coverPic) {
		this.coverPic = coverPic;
	}

	public String getPageType() {
		return pageType;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public String getCourseDetailUrl() {
		return courseDetailUrl;
	}

	public void setCourseDetailUrl(String courseDetailUrl) {
		this.courseDetailUrl = courseDetailUrl;
	}

	public String getOnlineCourseUrl() {
		return onlineCourseUrl;
	}

	public void setOnlineCourseUrl(String onlineCourseUrl) {
		this.onlineCourseUrl = onlineCourseUrl;
	}
}
