/*
 * Pairs the CommonResult status fields with a list of ManageOrderAssignWorkerItem entries. The
 * list stays null until setList is called.
 */
package com.zentaria.iportal.repair.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class ManageOrderAssignWorker extends CommonResult{
	
	private List<ManageOrderAssignWorkerItem> list;

	public List<ManageOrderAssignWorkerItem> getList() {
		return list;
	}

	public void setList(List<ManageOrderAssignWorkerItem> list) {
		this.list = list;
	}
	
}
