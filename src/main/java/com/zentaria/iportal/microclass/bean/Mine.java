/*
 * Extends CommonResult with one list of MineList entries, null until setList is called.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class Mine extends CommonResult {
	private List<MineList> list;

	public List<MineList> getList() {
		return list;
	}

	public void setList(List<MineList> list) {
		this.list = list;
	}

}
