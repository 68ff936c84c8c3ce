/*
 * Wraps a CommonResult response with a list of LessonDetailItem entries, null until setList is
 * called.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LessonDetail extends CommonResult {
	private List<LessonDetailItem> list;

	public List<LessonDetailItem> getList() {
		return list;
	}

	public void setList(List<LessonDetailItem> list) {
		this.list = list;
	}

	
}
