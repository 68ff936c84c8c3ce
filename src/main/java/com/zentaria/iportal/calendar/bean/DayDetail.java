/*
 * Result bean that adds one list of DayDetailTotal entries, null until set, to the status fields
 * of CommonResult.
 */
package com.zentaria.iportal.calendar.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class DayDetail extends CommonResult {

	private List<DayDetailTotal> list;

	public List<DayDetailTotal> getList() {
		return list;
	}

	public void setList(List<DayDetailTotal> list) {
		this.list = list;
	}

}
