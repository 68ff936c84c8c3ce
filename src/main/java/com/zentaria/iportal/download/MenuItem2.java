/*
 * Bean for one menu entry with a sort order, title, content and link. Setters store values as
 * given, and an unset sortOrder reads as 0.
 */
package com.zentaria.iportal.download;

public class MenuItem2 {

	private int sortOrder;
	
	private String title;
	
	private String content;
	
	private String url;

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
}
