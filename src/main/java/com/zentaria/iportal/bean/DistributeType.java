/*
 * Carries a distribute-type response: besides CommonResult's fields, it holds an edit flag, a
 * current value and the DistributeTypeItem options, all stored unchecked as received.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class DistributeType extends CommonResult{
	private String isEdit;
	private String valueCur;
	private List<DistributeTypeItem> list;

	public String getIsEdit() {
		return isEdit;
	}

	public void setIsEdit(String isEdit) {
		this.isEdit = isEdit;
	}

	public String getValueCur() {
		return valueCur;
	}

	public void setValueCur(String valueCur) {
		this.valueCur = valueCur;
	}

	public List<DistributeTypeItem> getList() {
		return list;
	}

	public void setList(List<DistributeTypeItem> list) {
		this.list = list;
	}
	
	
}
