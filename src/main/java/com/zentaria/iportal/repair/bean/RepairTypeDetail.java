package com.zentaria.iportal.repair.bean;

/**
 * A repair item under a {@link RepairType}: its id (sid) and name. select marks the item chosen
 * on the repair form.
 */
public class RepairTypeDetail {

	private String sid;

	private String item;

	private boolean select;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
