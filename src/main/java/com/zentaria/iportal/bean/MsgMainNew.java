/*
 * Adds an unread total and a list of MsgMainItemNew entries to CommonResult.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class MsgMainNew extends CommonResult{

	/**
	 * notReadTotal starts as an empty String, not null, so the getter returns a String until a
	 * null is set.
	 */
	private String notReadTotal = "";

	public String getNotReadTotal() {
		return notReadTotal;
	}

	public void setNotReadTotal(String notReadTotal) {
		this.notReadTotal = notReadTotal;
	}

	private List<MsgMainItemNew> list;

	public List<MsgMainItemNew> getList() {
		return list;
	}

	public void setList(List<MsgMainItemNew> list) {
		this.list = list;
	}

}
