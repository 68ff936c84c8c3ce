/*
 * Groups one reply's data: a phone string, a display-type string and three lists, each with its
 * own element type, all on top of CommonResult.
 */
package com.zentaria.iportal.repair.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class Repair extends CommonResult{
	
	private String defPhone;
	
	/**
	 * The capitalised field name is why the setter assigns it without "this.": the parameter
	 * showType has a different case.
	 */
	private String ShowType;

	/**
	 * list, list2 and list3 are separate collections of RepairType, RepairBase and RepairBaseData.
	 * None of them is derived from another.
	 */
	private List<RepairType> list;
	
	private List<RepairBase> list2;
	
	private List<RepairBaseData> list3;

	public String getDefPhone() {
		return defPhone;
	}

	public void setDefPhone(String defPhone) {
		this.defPhone = defPhone;
	}

	public String getShowType() {
		return ShowType;
	}

	public void setShowType(String showType) {
		ShowType = showType;
	}

	public List<RepairType> getList() {
		return list;
	}

	public void setList(List<RepairType> list) {
		this.list = list;
	}

	public List<RepairBase> getList2() {
		return list2;
	}

	public void setList2(List<RepairBase> list2) {
		this.list2 = list2;
	}

	public List<RepairBaseData> getList3() {
		return list3;
	}

	public void setList3(List<RepairBaseData> list3) {
		this.list3 = list3;
	}


}
