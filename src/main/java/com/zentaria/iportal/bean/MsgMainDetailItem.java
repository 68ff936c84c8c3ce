/*
 * Holds one message as twelve String fields, each with a plain getter and setter and no checks,
 * parsing or defaults, so every value is null until set. It implements Serializable and every
 * field is a String, so an instance can go through Java serialization whole. With no
 * serialVersionUID declared, the stream version is computed from the class shape and changes if
 * members are added or removed.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * One message of a message list (MsgMainDetail.list): the notification screen and the message
 * search show it, and a tap marks it read and opens what its event type names.
 */
public class MsgMainDetailItem implements Serializable {

	// 消息主键ID
	private String msgId;
	// 消息推送批次号（标记已读时随消息ID一起上送）
	private String pushBatchId;
	// 消息推送日期
	private String pushDate;
	// 消息推送时间
	private String pushTime;
	// 消息标题
	private String title;
	// 消息内容
	private String content;
	// 已读标记（N:未读；Y:已读）
	private String readFlag;
	// 消息事件类型（N:打开菜单；W:打开网页；T:发送栏目）
	private String eventType;
	// 消息事件参数
	private String eventArgs;
	// 事件附带的值
	private String valueData;
	// 图标地址
	private String iconUrl;
	// 标题颜色（html颜色字符串）
	private String titleColor;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getPushBatchId() {
		return pushBatchId;
	}

	public void setPushBatchId(String pushBatchId) {
		this.pushBatchId = pushBatchId;
	}

	public String getPushDate() {
		return pushDate;
	}

	public void setPushDate(String pushDate) {
		this.pushDate = pushDate;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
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

	public String getReadFlag() {
		return readFlag;
	}

	/**
	 * Stores whatever text it is given; nothing here limits it to the two codes noted at the
	 * field.
	 */
	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	public String getEventType() {
		return eventType;
	}

	/**
	 * Stores the type code as given with no check against the three codes noted at the field, so
	 * an unknown code passes through unchanged.
	 */
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getEventArgs() {
		return eventArgs;
	}

	public void setEventArgs(String eventArgs) {
		this.eventArgs = eventArgs;
	}

	public String getValueData() {
		return valueData;
	}

	public void setValueData(String valueData) {
		this.valueData = valueData;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * Returns the colour text as stored; converting it to a colour value, and handling null or
	 * malformed text, is left to the caller.
	 */
	public String getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}
}
