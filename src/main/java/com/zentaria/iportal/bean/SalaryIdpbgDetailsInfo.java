/*
 * Describes one salary line item for fastjson: a name, a value, flags for importance and for
 * watermark need, and optional child items. Each getter and setter pair carries the same JSONField
 * name, so the same key is used both when parsing and when writing.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 工资数据信息实体类
 */
public class SalaryIdpbgDetailsInfo implements Serializable {

	private String isImportant;

	private String itemName;

	private String itemValue;

	/**
	 * Both flags are strings, not booleans, so the accepted spellings are whatever the source
	 * sends.
	 */
	private String needWaterMark;

	private List<SalaryIdpbgDetailsInfoChild> SalaryDetailsInfoChildList;

	/**
	 * An explicit no-argument constructor, giving the parser a way to create an empty instance
	 * before its setters fill it.
	 */
	public SalaryIdpbgDetailsInfo() {
	}

	@JSONField(name = "Is_Important")
	public String getIsImportant() {
		return isImportant;
	}

	@JSONField(name = "Is_Important")
	public void setIsImportant(String isImportant) {
		this.isImportant = isImportant;
	}

	@JSONField(name = "Item_Name")
	public String getItemName() {
		return itemName;
	}

	@JSONField(name = "Item_Name")
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	@JSONField(name = "Item_Value")
	public String getItemValue() {
		return itemValue;
	}

	@JSONField(name = "Item_Value")
	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}

	@JSONField(name = "Need_WaterMark")
	public String getNeedWaterMark() {
		return needWaterMark;
	}

	@JSONField(name = "Need_WaterMark")
	public void setNeedWaterMark(String needWaterMark) {
		this.needWaterMark = needWaterMark;
	}

	/**
	 * Nests SalaryIdpbgDetailsInfoChild entries under the key Child_Item_List. When that key is
	 * absent from the input, the setter is not called and the list stays null rather than empty.
	 */
	@JSONField(name = "Child_Item_List")
	public List<SalaryIdpbgDetailsInfoChild> getSalaryDetailsInfoChildList() {
		return SalaryDetailsInfoChildList;
	}

	@JSONField(name = "Child_Item_List")
	public void setSalaryDetailsInfoChildList(List<SalaryIdpbgDetailsInfoChild> salaryDetailsInfoChildList) {
		SalaryDetailsInfoChildList = salaryDetailsInfoChildList;
	}
}
