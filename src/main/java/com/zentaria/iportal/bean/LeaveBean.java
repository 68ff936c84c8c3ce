/*
 * Groups four lists on top of CommonResult. Three hold LeaveItemListBean (InjuryDataList,
 * sBDataList, gJJDataList) and one holds LeaveItemBean (dimissionType), each stored and returned
 * as given.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class LeaveBean extends CommonResult {
	/**
	 * The fixed serialVersionUID keeps the stream class version at 1 when fields are added, unlike
	 * the beans here that leave it computed.
	 */
	private static final long serialVersionUID = 1L;
	private List<LeaveItemListBean> InjuryDataList;
	private List<LeaveItemBean> dimissionType;
	private List<LeaveItemListBean> sBDataList;
	private List<LeaveItemListBean> gJJDataList;

	public List<LeaveItemListBean> getInjuryDataList() {
		return InjuryDataList;
	}

	public void setInjuryDataList(List<LeaveItemListBean> injuryDataList) {
		InjuryDataList = injuryDataList;
	}

	public List<LeaveItemBean> getDimissionType() {
		return dimissionType;
	}

	public void setDimissionType(List<LeaveItemBean> dimissionType) {
		this.dimissionType = dimissionType;
	}

	public List<LeaveItemListBean> getsBDataList() {
		return sBDataList;
	}

	public void setsBDataList(List<LeaveItemListBean> sBDataList) {
		this.sBDataList = sBDataList;
	}

	public List<LeaveItemListBean> getgJJDataList() {
		return gJJDataList;
	}

	public void setgJJDataList(List<LeaveItemListBean> gJJDataList) {
		this.gJJDataList = gJJDataList;
	}

}
