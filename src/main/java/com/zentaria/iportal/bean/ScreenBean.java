/*
 * Holds a module id, a link type, an address string and a Class reference side by side, with plain
 * accessors and no checks. Unlike the neighbouring results, it does not extend CommonResult.
 */
package com.zentaria.iportal.bean;

public class ScreenBean {
	private String moduleID; // 模块id
	private String linkType; // 链接类型
	private String uRL; //url地址
	/**
	 * Class<?> accepts any class, and nothing here checks which one is stored.
	 */
	private Class<?> androidClass; //跳转class

	public Class<?> getAndroidClass() {
		return androidClass;
	}

	public void setAndroidClass(Class<?> androidClass) {
		this.androidClass = androidClass;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getModuleID() {
		return moduleID;
	}

	public void setModuleID(String moduleID) {
		this.moduleID = moduleID;
	}

	public String getuRL() {
		return uRL;
	}

	public void setuRL(String uRL) {
		this.uRL = uRL;
	}
}
