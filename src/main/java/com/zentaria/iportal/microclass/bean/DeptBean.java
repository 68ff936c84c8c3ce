/*
 * Carries two lists on top of CommonResult: list holds DeptBannerBean entries and list2 holds
 * HomeLesson entries; both are null until their setters run.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class DeptBean extends CommonResult{

	private List<DeptBannerBean> list;
	private List<HomeLesson> list2;

	public List<HomeLesson> getList2() {
		return list2;
	}

	public void setList2(List<HomeLesson> list2) {
		this.list2 = list2;
	}

	public List<DeptBannerBean> getList() {
		return list;
	}

	public void setList(List<DeptBannerBean> list) {
		this.list = list;
	}
}
