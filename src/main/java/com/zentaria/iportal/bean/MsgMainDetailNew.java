/*
 * Adds an unread count, a total count and a list of MsgMainDetailItemNew entries to CommonResult.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class MsgMainDetailNew extends CommonResult{

	/**
	 * NotReadNum and TotalNum are capitalized Strings with no default, so an unset count reads as
	 * null and must be parsed before any arithmetic.
	 */
	private String NotReadNum;// 未读消息数
	private String TotalNum;// 总消息数
	private List<MsgMainDetailItemNew> list;

	public String getNotReadNum() {
		return NotReadNum;
	}

	public void setNotReadNum(String notReadNum) {
		NotReadNum = notReadNum;
	}

	public String getTotalNum() {
		return TotalNum;
	}

	public void setTotalNum(String totalNum) {
		TotalNum = totalNum;
	}

	public List<MsgMainDetailItemNew> getList() {
		return list;
	}

	public void setList(List<MsgMainDetailItemNew> list) {
		this.list = list;
	}

}
