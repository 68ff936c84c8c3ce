package com.zentaria.iportal.repair.bean;

import java.util.List;

/**
 * A repair type (Repair-GetRepairType "list"): its id, name and the repair items under it.
 * select marks the type chosen on the repair form.
 */
public class RepairType {

	private String id;

	private String type;

	private List<RepairTypeDetail> list;

	private boolean select;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<RepairTypeDetail> getList() {
		return list;
	}

	public void setList(List<RepairTypeDetail> list) {
		this.list = list;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
