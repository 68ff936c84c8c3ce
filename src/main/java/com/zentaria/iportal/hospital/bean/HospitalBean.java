/*
 * Result object that adds a list of hospital entries to the fields it inherits from CommonResult.
 */
package com.zentaria.iportal.hospital.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class HospitalBean extends CommonResult{
	private List<HospitalItem> list;

	public List<HospitalItem> getList() {
		return list;
	}

	public void setList(List<HospitalItem> list) {
		this.list = list;
	}
}
