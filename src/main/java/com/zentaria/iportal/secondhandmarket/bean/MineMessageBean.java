/*
 * Adds a list of MineMessageItemBean entries to the CommonResult fields, with the list reference
 * stored and returned as given.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class MineMessageBean extends CommonResult {
	private List<MineMessageItemBean> list;

	public List<MineMessageItemBean> getList() {
		return list;
	}

	public void setList(List<MineMessageItemBean> list) {
		this.list = list;
	}

}
