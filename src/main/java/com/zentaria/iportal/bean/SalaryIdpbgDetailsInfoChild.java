/*
 * Holds one child row of a salary item, a name and a value, which fastjson maps to the keys
 * Child_Item_Name and Child_Item_value.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SalaryIdpbgDetailsInfoChild implements Serializable {

	private String childItemName;

	private String childitemValue;

	@JSONField(name = "Child_Item_Name")
	public String getChildItemName() {
		return childItemName;
	}

	@JSONField(name = "Child_Item_Name")
	public void setChildItemName(String childItemName) {
		this.childItemName = childItemName;
	}

	/**
	 * The key spells value with a lowercase v, unlike the other keys. Getter and setter share it,
	 * so output uses that exact spelling.
	 */
	@JSONField(name = "Child_Item_value")
	public String getChilditemValue() {
		return childitemValue;
	}

	@JSONField(name = "Child_Item_value")
	public void setChilditemValue(String childitemValue) {
		this.childitemValue = childitemValue;
	}
}
