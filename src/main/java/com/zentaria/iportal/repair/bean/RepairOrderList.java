/*
 * Wraps a list of RepairOrderListItem rows in a CommonResult. The list stays null until it is set.
 */
package com.zentaria.iportal.repair.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class RepairOrderList extends CommonResult{

	private List<RepairOrderListItem> list;

	public List<RepairOrderListItem> getList() {
		return list;
	}

	public void setList(List<RepairOrderListItem> list) {
		this.list = list;
	}

}
