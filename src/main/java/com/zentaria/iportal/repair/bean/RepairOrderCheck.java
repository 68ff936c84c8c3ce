/*
 * Carries three score strings plus two lists for an order being rated. list holds
 * RepairOrderDetailList rows, and list2 holds RepairOrderDetailList2 step rows, the same type
 * RepairOrderDetail keeps in its own list.
 */
package com.zentaria.iportal.repair.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class RepairOrderCheck extends CommonResult{

	/**
	 * All three score values are plain strings. Any parsing into numbers is left to whoever reads
	 * them.
	 */
	private String defScoreTime;
	
	private String defScoreEffect;
	
	private String defScoreService;
	
	/**
	 * The two lists have different element types, so rows cannot be moved from one to the other
	 * without conversion.
	 */
	private List<RepairOrderDetailList> list;
	
	private List<RepairOrderDetailList2> list2;

	public String getDefScoreTime() {
		return defScoreTime;
	}

	public void setDefScoreTime(String defScoreTime) {
		this.defScoreTime = defScoreTime;
	}

	public String getDefScoreEffect() {
		return defScoreEffect;
	}

	public void setDefScoreEffect(String defScoreEffect) {
		this.defScoreEffect = defScoreEffect;
	}

	public String getDefScoreService() {
		return defScoreService;
	}

	public void setDefScoreService(String defScoreService) {
		this.defScoreService = defScoreService;
	}

	public List<RepairOrderDetailList> getList() {
		return list;
	}

	public void setList(List<RepairOrderDetailList> list) {
		this.list = list;
	}

	public List<RepairOrderDetailList2> getList2() {
		return list2;
	}

	public void setList2(List<RepairOrderDetailList2> list2) {
		this.list2 = list2;
	}
	
}
