/*
 * Adds a list of MinePublishOverItemBean entries to the CommonResult fields, storing the caller's
 * list reference unchanged.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class MinePublishOverBean extends CommonResult {
	private List<MinePublishOverItemBean> list;

	public List<MinePublishOverItemBean> getList() {
		return list;
	}

	public void setList(List<MinePublishOverItemBean> list) {
		this.list = list;
	}

}
