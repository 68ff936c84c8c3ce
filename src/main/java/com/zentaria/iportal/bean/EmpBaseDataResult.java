/*
 * Wraps a list of EmpGroupList entries on top of CommonResult. TAG.FLAG holds the string
 * GetEmpBaseDataResult, a fixed name kept apart from the data fields.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class EmpBaseDataResult extends CommonResult {
	private List<EmpGroupList> empGroupList_list;

	public List<EmpGroupList> getEmpGroupList_list() {
		return empGroupList_list;
	}

	public void setEmpGroupList_list(List<EmpGroupList> empGroupList_list) {
		this.empGroupList_list = empGroupList_list;
	}

	public static class TAG {
		public static final String FLAG = "GetEmpBaseDataResult";
	}
}
