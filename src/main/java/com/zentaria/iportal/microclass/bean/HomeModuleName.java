package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

/**
 * The title of one section of the micro-class home page, in the server's order.
 */
public class HomeModuleName implements Serializable {

	private static final long serialVersionUID = 1L;

	private String moduleName;

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
}
