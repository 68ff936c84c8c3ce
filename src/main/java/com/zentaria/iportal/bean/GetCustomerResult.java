package com.zentaria.iportal.bean;

/**
 * Reply of the floating customer-service banner: whether it shows (isShow "Y"), and what a tap
 * opens: linkType "W" opens linkUrl in a web view, otherwise the activity named by
 * androidClassName with menuId.
 */
public class GetCustomerResult extends CommonResult {

	private String androidClassName;
	private String isShow;
	private String linkType;
	private String menuId;
	private String linkUrl;

	public String getAndroidClassName() {
		return androidClassName;
	}

	public void setAndroidClassName(String androidClassName) {
		this.androidClassName = androidClassName;
	}

	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
