/*
 * Adds a list of MsgMainItem entries to the fields inherited from CommonResult.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class MsgMain extends CommonResult {

	private List<MsgMainItem> list;

	public List<MsgMainItem> getList() {
		return list;
	}

	public void setList(List<MsgMainItem> list) {
		this.list = list;
	}
}
