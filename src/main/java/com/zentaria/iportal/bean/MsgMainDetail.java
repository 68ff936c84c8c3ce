/*
 * Adds a list of MsgMainDetailItem entries to the fields inherited from CommonResult.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class MsgMainDetail extends CommonResult{
	private List<MsgMainDetailItem> list;

	public List<MsgMainDetailItem> getList() {
		return list;
	}

	public void setList(List<MsgMainDetailItem> list) {
		this.list = list;
	}

}
