/*
 * Carries one person's profile as eighteen string fields on top of whatever CommonResult supplies:
 * identity card, marriage, dormitory, political status, office contact and photos, plus
 * identity-card review fields. Every method is a plain getter or setter with no validation,
 * defaults or conversion. Each field therefore stays null until a caller sets it, and any string,
 * including empty or null, is stored as given. Several facts come as a Val/Text or Ctrl pair, with
 * one field holding a code and another holding display text, and nothing keeps the two in step.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID here, so the runtime derives one from
 * the class shape, and adding or renaming a field changes it.
 */
public class HrmOne extends CommonResult implements Serializable{
	/**
	 * Field names here start with a capital letter, so setters assign them without this. The bean
	 * property names come from the accessors instead: under JavaBeans introspection,
	 * getDormAddress maps to property dormAddress.
	 */
	private String DormAddress;  //宿舍地址
	private String DormAddressCtrl; //宿舍地址控制碼
	private String DormStatus;  //宿舍状态
	private String IDCard;  //身份证
	private String MarriagePhoto;  //结婚照
	private String MarriageStatusCtrl; //婚姻状态控制码
	private String MarriageStatusText;  //婚姻状态文本
	private String MarriageStatusVal;  //婚姻状态值
	private String Name;  //姓名
	private String OfficeEmail; //办公邮箱
	private String OfficeTel;  //办公电话
	private String Photo;  //照片
	private String PoliticalStatusText;  //政治面貌
	private String PoliticalStatusVal;  //政治面貌控制碼
	private String CheckStatusIcon; // 身份证审核状态图标
	private String CheckStatus; // 身份证审核状态
	private String strImg; // 身份证图片地址
	private String strImgName; // 身份证图片名字

	public String getStrImgName() {
		return strImgName;
	}

	public void setStrImgName(String strImgName) {
		this.strImgName = strImgName;
	}

	public String getStrImg() {
		return strImg;
	}

	public void setStrImg(String strImg) {
		this.strImg = strImg;
	}

	public String getCheckStatusIcon() {
		return CheckStatusIcon;
	}

	public void setCheckStatusIcon(String checkStatusIcon) {
		CheckStatusIcon = checkStatusIcon;
	}

	public String getDormAddress() {
		return DormAddress;
	}

	public void setDormAddress(String dormAddress) {
		DormAddress = dormAddress;
	}

	public String getDormAddressCtrl() {
		return DormAddressCtrl;
	}

	public void setDormAddressCtrl(String dormAddressCtrl) {
		DormAddressCtrl = dormAddressCtrl;
	}

	public String getDormStatus() {
		return DormStatus;
	}

	public void setDormStatus(String dormStatus) {
		DormStatus = dormStatus;
	}

	/**
	 * Introspection keeps a name whose first two letters are both capitals as it is. This getter
	 * therefore exposes property IDCard rather than iDCard, unlike getDormAddress, which becomes
	 * dormAddress.
	 */
	public String getIDCard() {
		return IDCard;
	}

	public void setIDCard(String iDCard) {
		IDCard = iDCard;
	}

	public String getMarriagePhoto() {
		return MarriagePhoto;
	}

	public void setMarriagePhoto(String marriagePhoto) {
		MarriagePhoto = marriagePhoto;
	}

	public String getMarriageStatusCtrl() {
		return MarriageStatusCtrl;
	}

	public void setMarriageStatusCtrl(String marriageStatusCtrl) {
		MarriageStatusCtrl = marriageStatusCtrl;
	}

	public String getMarriageStatusText() {
		return MarriageStatusText;
	}

	public void setMarriageStatusText(String marriageStatusText) {
		MarriageStatusText = marriageStatusText;
	}

	public String getMarriageStatusVal() {
		return MarriageStatusVal;
	}

	public void setMarriageStatusVal(String marriageStatusVal) {
		MarriageStatusVal = marriageStatusVal;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getOfficeEmail() {
		return OfficeEmail;
	}

	public void setOfficeEmail(String officeEmail) {
		OfficeEmail = officeEmail;
	}

	public String getOfficeTel() {
		return OfficeTel;
	}

	public void setOfficeTel(String officeTel) {
		OfficeTel = officeTel;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public String getPoliticalStatusText() {
		return PoliticalStatusText;
	}

	public void setPoliticalStatusText(String politicalStatusText) {
		PoliticalStatusText = politicalStatusText;
	}

	public String getPoliticalStatusVal() {
		return PoliticalStatusVal;
	}

	public void setPoliticalStatusVal(String politicalStatusVal) {
		PoliticalStatusVal = politicalStatusVal;
	}

	public String getCheckStatus() {
		return CheckStatus;
	}

	public void setCheckStatus(String checkStatus) {
		CheckStatus = checkStatus;
	}
	
}
