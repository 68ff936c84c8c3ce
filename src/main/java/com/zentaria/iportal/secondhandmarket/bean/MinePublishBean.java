/*
 * Adds two lists of MinePublishItemBean to the CommonResult fields; both share one element type,
 * and the class keeps them apart without merging.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class MinePublishBean extends CommonResult {
	private List<MinePublishItemBean> list;
	private List<MinePublishItemBean> list2;

	public List<MinePublishItemBean> getList() {
		return list;
	}

	public void setList(List<MinePublishItemBean> list) {
		this.list = list;
	}

	public List<MinePublishItemBean> getList2() {
		return list2;
	}

	public void setList2(List<MinePublishItemBean> list2) {
		this.list2 = list2;
	}
}
