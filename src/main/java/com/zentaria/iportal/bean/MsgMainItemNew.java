/*
 * Holds one message group entry: read flag, type id, group name, two icon addresses, title and
 * push time. It also keeps a selection flag and an unread count, both of which have defaults.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class MsgMainItemNew implements Serializable {

	// 和后台MsgInfo_get type保持一致 1:已读 0：未读
	private String readFlag;
	// 消息分组编号
	private String typeId;
	// 消息分组名称
	private String bigTypeName;
	// 消息图标地址
	private String iconUrl;
	// 选择消息图标地址
	private String IconChooseUrl;
	// 消息标题 标题(注意:当消息状态为未阅读时，该字段内容由后台进行加粗加黑处理)
	private String title;
	// 消息推送时间(yyyy/mm/dd)
	private String pushTime;

	/**
	 * isChoose starts false; setChoose and isChoose are the only way it changes.
	 */
	private boolean isChoose = false;

	/**
	 * notReadNum starts as the text 0, so the getter returns a String that can be parsed even
	 * before the setter runs.
	 */
	private String notReadNum = "0";

	public String getNotReadNum() {
		return notReadNum;
	}

	public void setNotReadNum(String notReadNum) {
		this.notReadNum = notReadNum;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public String getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getBigTypeName() {
		return bigTypeName;
	}

	public void setBigTypeName(String bigTypeName) {
		this.bigTypeName = bigTypeName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * The backing field IconChooseUrl is capitalized, unlike iconUrl, but the accessors use the
	 * usual getIconChooseUrl and setIconChooseUrl names.
	 */
	public String getIconChooseUrl() {
		return IconChooseUrl;
	}

	public void setIconChooseUrl(String iconChooseUrl) {
		IconChooseUrl = iconChooseUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}
}
