/*
 * Holds a list of detail items and a reminder line on top of CommonResult. Both list accessors use
 * the JSON key List, so fastjson reads and writes detailItems under that key.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SelfInsuranceDetail extends CommonResult {

	private List<DetailItem> detailItems; //明细列表
	private String reminder; //小标题

	public String getReminder() {
		return reminder;
	}

	public void setReminder(String reminder) {
		this.reminder = reminder;
	}

	@JSONField(name = "List")
	public List<DetailItem> getDetailItems() {
		return detailItems;
	}

	@JSONField(name = "List")
	public void setDetailItems(List<DetailItem> detailItems) {
		this.detailItems = detailItems;
	}
}
