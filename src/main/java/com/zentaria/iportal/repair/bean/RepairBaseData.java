package com.zentaria.iportal.repair.bean;

/**
 * One place of the repair location tree (Repair "list3"): typeValue "1" a place, "2" a factory
 * under the place parentId, "3" a floor under the factory parentId; id and the name shown (text).
 */
public class RepairBaseData {

	private String id;

	private String text;

	private String typeValue;

	private String parentId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTypeValue() {
		return typeValue;
	}

	public void setTypeValue(String typeValue) {
		this.typeValue = typeValue;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
