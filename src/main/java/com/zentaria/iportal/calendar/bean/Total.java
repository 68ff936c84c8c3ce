/*
 * Result bean holding a horiNum string, a tips text with its colour, and lists of TotalHead,
 * TotalItem and TotalColor entries, on top of the CommonResult status fields. Every property is a
 * plain getter and setter pair with no defaults.
 */
package com.zentaria.iportal.calendar.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class Total extends CommonResult {
	private String horiNum;
	/**
	 * Both strings share one declaration but have separate accessors.
	 */
	private String tips, tipsColor;
	private List<TotalHead> list;
	private List<TotalItem> list2;
    private List<TotalColor> list3;

	public List<TotalColor> getList3() {
		return list3;
	}

	public void setList3(List<TotalColor> list3) {
		this.list3 = list3;
	}

	public String getHoriNum() {
		return horiNum;
	}

	public void setHoriNum(String horiNum) {
		this.horiNum = horiNum;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getTipsColor() {
		return tipsColor;
	}

	public void setTipsColor(String tipsColor) {
		this.tipsColor = tipsColor;
	}

	public List<TotalHead> getList() {
		return list;
	}

	public void setList(List<TotalHead> list) {
		this.list = list;
	}

	public List<TotalItem> getList2() {
		return list2;
	}

	public void setList2(List<TotalItem> list2) {
		this.list2 = list2;
	}

}
