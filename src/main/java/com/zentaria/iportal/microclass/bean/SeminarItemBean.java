/*
 * A Serializable bean of four strings, each null until its setter runs, and none of them is
 * checked here.
 */
package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

/**
 * A seminar series of the seminar list: id (opens its sub-list), name, code and cover image.
 */
public class SeminarItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is held as a string even when it carries digits, so two ids are compared with equals.
	 * Nothing here checks that it is set or unique.
	 */
	private String id;
	private String seriesName;
	private String seriesCode;
	private String seriesImg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getSeriesCode() {
		return seriesCode;
	}

	public void setSeriesCode(String seriesCode) {
		this.seriesCode = seriesCode;
	}

	public String getSeriesImg() {
		return seriesImg;
	}

	public void setSeriesImg(String seriesImg) {
		this.seriesImg = seriesImg;
	}
}
