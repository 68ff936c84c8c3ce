/*
 * Holds one category (name, code, id, icon and summary) together with the BookItem entries grouped
 * under it. Each value is read and replaced through a plain getter and setter pair.
 */
package com.zentaria.iportal.microclass.bean;

import java.util.ArrayList;
import java.util.List;

public class BookCategory {
    private String name;
    private String code;
	private String id;
    private String icon;
    private String summary;
    /**
     * Starts as an empty list, so callers can add items without a null check. setItems stores the
     * given reference itself, so later changes to that list also show up here.
     */
    private List<BookItem> items = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<BookItem> getItems() {
        return items;
    }

    public void setItems(List<BookItem> items) {
        this.items = items;
    }

}
