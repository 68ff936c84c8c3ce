/*
 * Adds a list of MineInfoDetailBean entries to the CommonResult fields, storing and returning the
 * list reference unchanged.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class MineInfoBean extends CommonResult {
	private List<MineInfoDetailBean> list;

	public List<MineInfoDetailBean> getList() {
		return list;
	}

	public void setList(List<MineInfoDetailBean> list) {
		this.list = list;
	}
}
