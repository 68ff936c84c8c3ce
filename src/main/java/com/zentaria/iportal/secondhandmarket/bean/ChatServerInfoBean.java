/*
 * Holds a list of ChatServerInfoItemBean entries on top of whatever result state the CommonResult
 * superclass carries.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class ChatServerInfoBean extends CommonResult {
	private List<ChatServerInfoItemBean> list;

	public List<ChatServerInfoItemBean> getList() {
		return list;
	}

	public void setList(List<ChatServerInfoItemBean> list) {
		this.list = list;
	}

}
