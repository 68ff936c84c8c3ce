package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * One message group of the message list (MsgMain.list). AtyNotification receives it as the
 * "DATA" extra and asks for the group's messages by its big type name.
 */
public class MsgMainItem implements Serializable {

	// 消息大类名称
	private String bigTypeName;

	public String getBigTypeName() {
		return bigTypeName;
	}

	public void setBigTypeName(String bigTypeName) {
		this.bigTypeName = bigTypeName;
	}
}
