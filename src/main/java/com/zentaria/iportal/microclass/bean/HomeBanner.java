package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

/**
 * A top banner of the micro-class home page: picture, and the course detail page it opens
 * (link URL, course id as dataId, schedule id).
 */
public class HomeBanner implements Serializable {

	private static final long serialVersionUID = 1L;

	private String picUrl;
	private String linkUrl;
	private String dataId;
	private String schId;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getSchId() {
		return schId;
	}

	public void setSchId(String schId) {
		this.schId = schId;
	}
}
