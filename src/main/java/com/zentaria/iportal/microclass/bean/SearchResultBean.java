/*
 * Extends CommonResult with one list of HomeLesson results, null until setList is called.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class SearchResultBean extends CommonResult{

	private List<HomeLesson> list;

	public List<HomeLesson> getList() {
		return list;
	}

	public void setList(List<HomeLesson> list) {
		this.list = list;
	}
	
	
}
