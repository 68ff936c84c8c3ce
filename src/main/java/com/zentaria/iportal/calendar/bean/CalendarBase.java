/*
 * Result bean for a calendar request. On top of the status fields inherited from CommonResult, it
 * holds lists of CalendarBaseDay, CalendarBaseDayType, CalendarBaseDayFlag and CalendarBaseBtnList
 * entries, plus a bottomShow string. Each sits behind a plain getter and setter with no checks or
 * defaults, so any value that is never set stays null.
 */
package com.zentaria.iportal.calendar.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class CalendarBase extends CommonResult {
	private List<CalendarBaseDay> list;
	private List<CalendarBaseDayType> list2;
	private List<CalendarBaseDayFlag> list3;
	private List<CalendarBaseBtnList> list4;
	private String bottomShow;

	public String getBottomShow() {
		return bottomShow;
	}

	public void setBottomShow(String bottomShow) {
		this.bottomShow = bottomShow;
	}

	public List<CalendarBaseBtnList> getList4() {
		return list4;
	}

	public void setList4(List<CalendarBaseBtnList> list4) {
		this.list4 = list4;
	}

	public List<CalendarBaseDay> getList() {
		return list;
	}

	public void setList(List<CalendarBaseDay> list) {
		this.list = list;
	}

	public List<CalendarBaseDayType> getList2() {
		return list2;
	}

	public void setList2(List<CalendarBaseDayType> list2) {
		this.list2 = list2;
	}

	public List<CalendarBaseDayFlag> getList3() {
		return list3;
	}

	public void setList3(List<CalendarBaseDayFlag> list3) {
		this.list3 = list3;
	}

}
