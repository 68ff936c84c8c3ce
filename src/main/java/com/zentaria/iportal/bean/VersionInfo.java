/*
 * Holds the newest-version data that fastjson reads from the four Android* keys on top of
 * CommonResult. It also carries display titles and transfer state (pause, finished, length) that
 * have no JSON annotation. TAG lists key names in upper case, plus a FLAG constant with the value
 * "GetVersionInfoResult". toString covers only the four annotated fields.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用于获得iportal最新版本信息
 *
 */

public class VersionInfo extends CommonResult {
	private static final long serialVersionUID = 1L;
	@JSONField(name="AndroidVer")
    private String android_ver;
	/**
	 * Kept as an int, so two version codes can be compared as numbers.
	 */
	@JSONField(name="AndroidVersionCode")
    private int android_version_code;
	@JSONField(name="AndroidUpdateUrl")
    private String android_update_url;

	public String getAndroid_version_desc() {
		return android_version_desc;
	}

	public void setAndroid_version_desc(String android_version_desc) {
		this.android_version_desc = android_version_desc;
	}

	/**
	 * Declared below its accessors, but the annotation still binds it to the key
	 * "AndroidVersionDesc".
	 */
	@JSONField(name="AndroidVersionDesc")
	private String android_version_desc;


    /**
     * Upper-case names for the same four values, plus FLAG. Nothing in this class reads these
     * constants.
     */
    public static class TAG
	{
		public static final String FLAG = "GetVersionInfoResult";
		public static final String ANDROID_VER = "ANDROID_VER";
		public static final String ANDROID_VER_CODE = "ANDROID_VERSION_CODE";
		public static final String ANDROID_UPDATE_URL = "ANDROID_UPDATE_URL";
		public static final String ANDROID_VERSION_DESC = "ANDROID_VERSION_DESC";
	}

	@Override
	public String toString() {
		return "VersionInfo [android_ver=" + android_ver
				+ ", android_version_code=" + android_version_code
				+ ", android_update_url=" + android_update_url
				+ ", android_version_desc=" + android_version_desc + "]";
	}

	public String getAndroid_ver() {
		return android_ver;
	}

	public void setAndroid_ver(String android_ver) {
		this.android_ver = android_ver;
	}

	public String getAndroid_update_url() {
		return android_update_url;
	}

	public void setAndroid_update_url(String android_update_url) {
		this.android_update_url = android_update_url;
	}

	public int getAndroid_version_code() {
		return android_version_code;
	}

	public void setAndroid_version_code(int android_version_code) {
		this.android_version_code = android_version_code;
	}

	/**
	 * These three titles have no annotation, so fastjson matches them by property name alone.
	 */
	private String title;
	private String titleDesc;
	private String androidVersionTitle;
    /**
     * Nothing in this class changes these three fields except their setters. They start at false,
     * 0 and 0, and finished and length are plain ints.
     */
    private boolean pause=false;
    private int finished=0;
    private int length=0;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleDesc() {
		return titleDesc;
	}

	public void setTitleDesc(String titleDesc) {
		this.titleDesc = titleDesc;
	}

	public String getAndroidVersionTitle() {
		return androidVersionTitle;
	}

	public void setAndroidVersionTitle(String androidVersionTitle) {
		this.androidVersionTitle = androidVersionTitle;
	}

	public int getFinished() {
		return finished;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public boolean isPause() {
		return pause;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}
}
