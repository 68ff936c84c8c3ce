/*
 * Gathers the home screen's six lists on one CommonResult response, each of a different element
 * type and reached through getList to getList6; every list is null until its setter runs.
 */
package com.zentaria.iportal.microclass.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class Home extends CommonResult{
	private List<HomeModuleName> list;						//模块
	/**
	 * Only the number tells these lists apart, but each has its own element type, so handing one
	 * list to another's setter fails to compile.
	 */
	private List<HomeBanner> list2;
	private List<HomeSeminar> list3;						//最近课程
	private List<HomeLesson> list4;							//开班课程
	private List<HomeHot> list5;							//热门课程
	private List<HomeOnline> list6;							//在线课程
	public List<HomeModuleName> getList() {
		return list;
	}
	public void setList(List<HomeModuleName> list) {
		this.list = list;
	}
	public List<HomeBanner> getList2() {
		return list2;
	}
	public void setList2(List<HomeBanner> list2) {
		this.list2 = list2;
	}
	public List<HomeSeminar> getList3() {
		return list3;
	}
	public void setList3(List<HomeSeminar> list3) {
		this.list3 = list3;
	}
	public List<HomeLesson> getList4() {
		return list4;
	}
	public void setList4(List<HomeLesson> list4) {
		this.list4 = list4;
	}
	public List<HomeHot> getList5() {
		return list5;
	}
	public void setList5(List<HomeHot> list5) {
		this.list5 = list5;
	}
	public List<HomeOnline> getList6() {
		return list6;
	}
	public void setList6(List<HomeOnline> list6) {
		this.list6 = list6;
	}
}
