/*
 * Plain mutable holder for one app entry: a package name, an icon drawable and two lines of text.
 * Nothing is validated, and the no-argument constructor leaves every field null until a setter
 * runs.
 */
package com.zentaria.iportal.download;

import android.graphics.drawable.Drawable;

public class AppInfo {
	
	/**
	 * These fields are package-private, so classes in this package can read them without the
	 * getters.
	 */
	String packageName;
	Drawable icon;
	String title;
	String subtitle;
	
	public AppInfo() {
		super();
	}

	public AppInfo(String packageName, Drawable icon, String title,
			String subtitle) {
		super();
		this.packageName = packageName;
		this.icon = icon;
		this.title = title;
		this.subtitle = subtitle;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getPackageName() {
		return packageName;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

}
