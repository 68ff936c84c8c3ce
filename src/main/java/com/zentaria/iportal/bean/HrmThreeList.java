/*
 * Carries one relative's record as sixteen string fields: name, birthday, address, phone, work
 * unit and position. Kinship, education, marriage status and nationality are each stored as a code
 * and display-text pair. Unlike the work, certificate and education entries, it has no review
 * status or icon fields. Every accessor is a plain getter or setter, so fields start null and
 * accept any string.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

//亲属关系
public class HrmThreeList implements Serializable{
	private String address;  //地址
	/**
	 * birthday is a String with no format rule, so any age or sorting logic must parse it itself.
	 */
	private String birthday;  //出生日期
	private String educationText;  //教育程度  文本内容
	private String educationVal;  //教育程度  控制碼
	private String id;  
	/**
	 * itemCtrl carries no comment and is stored as given; as a String it can hold any control code
	 * the caller uses.
	 */
	private String itemCtrl;
	private  String jobPosition;  //职位
	private String  kinshipText;  //亲属称谓  文本内容
	private String  kinshipVal;  //亲属称谓  控制碼
	/**
	 * marriageStatusText and marriageStatusVal are set independently, so a caller updating the
	 * code must also set the text.
	 */
	private String marriageStatusText;  //婚姻状况
	private String marriageStatusVal;  //婚姻状况
	private String name;  //姓名
	private String nationalityText;  //国籍
	private String nationalityVal;  //国籍
	/**
	 * tel is a String, so formatting characters such as "+" or "-" and leading zeros survive
	 * untouched.
	 */
	private String tel;  //电话
	private String workUnit;  //工作单位
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getEducationText() {
		return educationText;
	}
	public void setEducationText(String educationText) {
		this.educationText = educationText;
	}
	public String getEducationVal() {
		return educationVal;
	}
	public void setEducationVal(String educationVal) {
		this.educationVal = educationVal;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getItemCtrl() {
		return itemCtrl;
	}
	public void setItemCtrl(String itemCtrl) {
		this.itemCtrl = itemCtrl;
	}
	public String getJobPosition() {
		return jobPosition;
	}
	public void setJobPosition(String jobPosition) {
		this.jobPosition = jobPosition;
	}
	public String getKinshipText() {
		return kinshipText;
	}
	public void setKinshipText(String kinshipText) {
		this.kinshipText = kinshipText;
	}
	public String getKinshipVal() {
		return kinshipVal;
	}
	public void setKinshipVal(String kinshipVal) {
		this.kinshipVal = kinshipVal;
	}
	public String getMarriageStatusText() {
		return marriageStatusText;
	}
	public void setMarriageStatusText(String marriageStatusText) {
		this.marriageStatusText = marriageStatusText;
	}
	public String getMarriageStatusVal() {
		return marriageStatusVal;
	}
	public void setMarriageStatusVal(String marriageStatusVal) {
		this.marriageStatusVal = marriageStatusVal;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNationalityText() {
		return nationalityText;
	}
	public void setNationalityText(String nationalityText) {
		this.nationalityText = nationalityText;
	}
	public String getNationalityVal() {
		return nationalityVal;
	}
	public void setNationalityVal(String nationalityVal) {
		this.nationalityVal = nationalityVal;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getWorkUnit() {
		return workUnit;
	}
	public void setWorkUnit(String workUnit) {
		this.workUnit = workUnit;
	}
	
	
}
