/*
 * Extends CommonResult with lists of VacateBigType and VacateSmallType entries; neither has an
 * initializer, so each getter returns null until its setter runs.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetLeaveInfoResult extends CommonResult {

	private List<VacateBigType> vbtList; // 假別大類别
	private List<VacateSmallType> vstList; // 假別小類别

	public List<VacateBigType> getVbtList() {
		return vbtList;
	}

	public void setVbtList(List<VacateBigType> vbtList) {
		this.vbtList = vbtList;
	}

	public List<VacateSmallType> getVstList() {
		return vstList;
	}

	public void setVstList(List<VacateSmallType> vstList) {
		this.vstList = vstList;
	}

}
