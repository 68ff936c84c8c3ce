/*
 * Carries one entry as eighteen string fields: employer, department, post, dates, leaving reason
 * and performance. It also holds industry, size and type codes with their display texts, and a
 * review status with its icon. Every method is a plain getter or setter, so values are stored
 * exactly as passed, including null, and nothing is derived or checked. With no declared
 * serialVersionUID, the serialized version is computed from the class shape and changes whenever a
 * field is added or removed.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class HrmSevenList implements Serializable{

	private String checkStatus;  //审核状态
	private String checkStatusIcon;  //审核状态图标
	private String companyName;  //单位名称
	private String department;  //部门
	private String descn;  //描述
	/**
	 * Dates are plain strings, so no format is enforced and nothing checks that endDate falls
	 * after startDate. String comparison orders them lexicographically, so "2020-9-1" sorts after
	 * "2020-10-1".
	 */
	private String endDate;  //终止时间
	private String id;  
	private String industryText;  //行业文本
	private String industryVal;  //行业类别控制码
	/**
	 * itemCtrl is a String rather than a boolean, so any code or text value is accepted and
	 * callers must agree on what it holds.
	 */
	private String itemCtrl;  //是否允许点击
	private String leavingReason;  //离职原因
	private String performance;  //业绩
	private String post;  //岗位
	private String sizeText;  //单位文本
	private String sizeVal;  //单位控制码
	private String startDate;  //开始时间
	/**
	 * typeVal holds the code and typeText its display text; setting one does not update the other.
	 */
	private String typeText;  //入离职类型文本
	private String typeVal;  //入离职类型控制码
	
	public String getCheckStatus() {
		return checkStatus;
	}
	public void setCheckStatus(String checkStatus) {
		this.checkStatus = checkStatus;
	}
	public String getCheckStatusIcon() {
		return checkStatusIcon;
	}
	public void setCheckStatusIcon(String checkStatusIcon) {
		this.checkStatusIcon = checkStatusIcon;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getDepartment() {
		return department;
	}
	public void setDepartment(String department) {
		this.department = department;
	}
	public String getDescn() {
		return descn;
	}
	public void setDescn(String descn) {
		this.descn = descn;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIndustryText() {
		return industryText;
	}
	public void setIndustryText(String industryText) {
		this.industryText = industryText;
	}
	public String getIndustryVal() {
		return industryVal;
	}
	public void setIndustryVal(String industryVal) {
		this.industryVal = industryVal;
	}
	public String getItemCtrl() {
		return itemCtrl;
	}
	public void setItemCtrl(String itemCtrl) {
		this.itemCtrl = itemCtrl;
	}
	public String getLeavingReason() {
		return leavingReason;
	}
	public void setLeavingReason(String leavingReason) {
		this.leavingReason = leavingReason;
	}
	public String getPerformance() {
		return performance;
	}
	public void setPerformance(String performance) {
		this.performance = performance;
	}
	public String getPost() {
		return post;
	}
	public void setPost(String post) {
		this.post = post;
	}
	public String getSizeText() {
		return sizeText;
	}
	public void setSizeText(String sizeText) {
		this.sizeText = sizeText;
	}
	public String getSizeVal() {
		return sizeVal;
	}
	public void setSizeVal(String sizeVal) {
		this.sizeVal = sizeVal;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getTypeText() {
		return typeText;
	}
	public void setTypeText(String typeText) {
		this.typeText = typeText;
	}
	public String getTypeVal() {
		return typeVal;
	}
	public void setTypeVal(String typeVal) {
		this.typeVal = typeVal;
	}
	
	 
}
