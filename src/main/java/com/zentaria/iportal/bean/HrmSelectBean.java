/*
 * Wraps a list of HrmSelectItemBean entries on top of CommonResult, storing and returning the list
 * as given.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class HrmSelectBean extends CommonResult{
	private List<HrmSelectItemBean> selectList;
	
	public List<HrmSelectItemBean> getSelectList() {
		return selectList;
	}

	public void setSelectList(List<HrmSelectItemBean> selectList) {
		this.selectList = selectList;
	}

}
