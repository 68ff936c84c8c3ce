package com.zentaria.iportal.microclass.bean;

import java.io.Serializable;

/**
 * A search tag of one of the search page's groups: its code, the text shown, and whether the
 * user has selected it (a local state the page keeps, false as parsed).
 */
public class SearchNewItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String typeCode;
	private String typeValue;
	private boolean select;

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getTypeValue() {
		return typeValue;
	}

	public void setTypeValue(String typeValue) {
		this.typeValue = typeValue;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
