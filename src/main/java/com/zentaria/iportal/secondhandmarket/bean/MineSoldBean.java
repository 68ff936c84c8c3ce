/*
 * Adds a list of MineSoldItemBean entries to the CommonResult fields, with the reference stored
 * and returned as given.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class MineSoldBean extends CommonResult {
	private List<MineSoldItemBean> list;

	public List<MineSoldItemBean> getList() {
		return list;
	}

	public void setList(List<MineSoldItemBean> list) {
		this.list = list;
	}
}
