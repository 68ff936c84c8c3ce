/*
 * Extends CommonResult with one list of SeminarItemBean entries, null until setList is called.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class SeminarBean extends CommonResult{
	private List<SeminarItemBean> list;
	public List<SeminarItemBean> getList() {
		return list;
	}

	public void setList(List<SeminarItemBean> list) {
		this.list = list;
	}
	

}
