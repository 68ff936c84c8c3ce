/*
 * Extends CommonResult with an award's id, name and batch number plus a list of EggAttAchItemBean
 * entries. The getters return the stored references unchanged, so a list that was never set comes
 * back null.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class EggAttAchBean extends CommonResult{
	
	private String awardId;
	private String awardName;
	private String batchNo;
	private List<EggAttAchItemBean> list;

	public List<EggAttAchItemBean> getList() {
		return list;
	}

	public void setList(List<EggAttAchItemBean> list) {
		this.list = list;
	}

	public String getAwardId() {
		return awardId;
	}

	public void setAwardId(String awardId) {
		this.awardId = awardId;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public String getAwardName() {
		return awardName;
	}

	public void setAwardName(String awardName) {
		this.awardName = awardName;
	}
	
	
}
