/*
 * Serializable entry for a Total result: an info text with icon and URL strings, a unionId, a
 * title with its value and value colour, and a nested list of TotalHeadItem entries. Values are
 * kept as strings, and setters store what they get with no parsing or checks.
 */
package com.zentaria.iportal.calendar.bean;

import java.io.Serializable;
import java.util.List;

public class TotalHead implements Serializable {
	private String info;
	private String infoIcon;
	private String infoUrl;
	private String unionId;
	private String title;
	private String titleValue;
	private String titleValueColor;
	/**
	 * Nested entries under this head; null until setList is called.
	 */
	private List<TotalHeadItem> list;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getInfoIcon() {
		return infoIcon;
	}

	public void setInfoIcon(String infoIcon) {
		this.infoIcon = infoIcon;
	}

	public String getInfoUrl() {
		return infoUrl;
	}

	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}

	public String getUnionId() {
		return unionId;
	}

	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleValue() {
		return titleValue;
	}

	public void setTitleValue(String titleValue) {
		this.titleValue = titleValue;
	}

	public String getTitleValueColor() {
		return titleValueColor;
	}

	public void setTitleValueColor(String titleValueColor) {
		this.titleValueColor = titleValueColor;
	}

	public List<TotalHeadItem> getList() {
		return list;
	}

	public void setList(List<TotalHeadItem> list) {
		this.list = list;
	}

}
