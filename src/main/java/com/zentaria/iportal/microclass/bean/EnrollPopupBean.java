/*
 * Wraps a CommonResult response with a list of EnrollPopupItemBean entries, which stays null until
 * setList runs.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class EnrollPopupBean extends CommonResult{
	private List<EnrollPopupItemBean> list;

	public List<EnrollPopupItemBean> getList() {
		return list;
	}

	public void setList(List<EnrollPopupItemBean> list) {
		this.list = list;
	}
}
