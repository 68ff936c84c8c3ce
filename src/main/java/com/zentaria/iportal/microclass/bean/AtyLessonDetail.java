/*
 * Wraps a CommonResult response with a list of AtyLessonDetailItem entries, null until setList is
 * called.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class AtyLessonDetail extends CommonResult {
	private List<AtyLessonDetailItem> list;

	public List<AtyLessonDetailItem> getList() {
		return list;
	}

	public void setList(List<AtyLessonDetailItem> list) {
		this.list = list;
	}
}
