/*
 * One titled group holding a list of EmpInfoList entries. TAG holds the string constants
 * EmpGroupList and Title, which equal the class name and the title field's capitalised name.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class EmpGroupList implements Serializable {
	private String title;
	private List<EmpInfoList> empInfoList_list;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<EmpInfoList> getEmpInfoList_list() {
		return empInfoList_list;
	}

	public void setEmpInfoList_list(List<EmpInfoList> empInfoList_list) {
		this.empInfoList_list = empInfoList_list;
	}

	public static class TAG {
		public static final String FLAG = "EmpGroupList";
		public static final String TITLE = "Title";
	}
}
