/*
 * Extends CommonResult with a user's recharge note data: ddm and ddmLevel strings, a nick name, a
 * photo, an integral description and a list of RechargeNoteRight entries, each with a plain getter
 * and setter.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class RechargeNoteInfoBean extends CommonResult {
	/**
	 * Fixes the serialization version id at 1 for any Java serialization of this class, so adding
	 * or removing fields does not by itself change the id.
	 */
	private static final long serialVersionUID = 1L;
	private String ddm;
	private String ddmLevel;
	private String nickName;
	private String photo;
	private List<RechargeNoteRight> list;
	private String integralDesc;

	public String getIntegralDesc() {
		return integralDesc;
	}

	public void setIntegralDesc(String integralDesc) {
		this.integralDesc = integralDesc;
	}

	public List<RechargeNoteRight> getList() {
		return list;
	}

	public void setList(List<RechargeNoteRight> list) {
		this.list = list;
	}

	public String getDdm() {
		return ddm;
	}

	public void setDdm(String ddm) {
		this.ddm = ddm;
	}

	public String getDdmLevel() {
		return ddmLevel;
	}

	public void setDdmLevel(String ddmLevel) {
		this.ddmLevel = ddmLevel;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

}
