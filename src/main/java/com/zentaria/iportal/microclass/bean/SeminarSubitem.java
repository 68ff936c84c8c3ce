/*
 * Extends CommonResult with two lists: SeminarSubitemTopItem entries in list and HomeLesson
 * entries in list2. Both are null until their setters run.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class SeminarSubitem extends CommonResult {
	private List<SeminarSubitemTopItem> list;
	private List<HomeLesson> list2;

	public List<HomeLesson> getList2() {
		return list2;
	}

	public void setList2(List<HomeLesson> list2) {
		this.list2 = list2;
	}

	public List<SeminarSubitemTopItem> getList() {
		return list;
	}

	public void setList(List<SeminarSubitemTopItem> list) {
		this.list = list;
	}

}
