/*
 * Wraps a list of ManageOrderList rows in a CommonResult, so a reply carries its status and its
 * rows together.
 */
package com.zentaria.iportal.repair.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class ManageOrder extends CommonResult{
	
	private List<ManageOrderList> list;

	public List<ManageOrderList> getList() {
		return list;
	}

	public void setList(List<ManageOrderList> list) {
		this.list = list;
	}
	
}
