/*
 * Holds everything one repair order carries as a single CommonResult reply: who raised it, the
 * fault and its location, its progress and status, the send-back state, the three ratings with
 * their descriptions, and a list of RepairOrderDetailList2 step records. Every field is a String,
 * including times, flags and scores. The class only stores values; it does no formatting, parsing
 * or checking.
 */
package com.zentaria.iportal.repair.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class RepairOrderDetail extends CommonResult{

	/**
	 * The employee number, name and phone are kept as given, with no format check.
	 */
	private String empNo;
	
	private String empName;
	
	private String empPhone;

	/**
	 * The time fields repairTime and repairBeginTime are strings, so their format and any ordering
	 * between them depend on the producer.
	 */
	private String repairTime;
	
	private String repairType;
	
	private String repairLocation;
	
	private String repairErrordec;
	
	private String repairPicurl;
	
	/**
	 * repairProgress and repairStatus are kept apart; nothing here makes one follow from the
	 * other.
	 */
	private String repairProgress;
	
	private String repairStatus;
	
	private String repairBeginTime;
	
	private String repairDecrip;
	
	private String repairMaterial;
	
	/**
	 * isBack is a string flag, and backReason only has meaning alongside it. The setters do not
	 * tie the two together.
	 */
	private String isBack;
	
	private String backReason;
	
	/**
	 * 是否评分
	 */
	private String isCheck;
	
	/**
	 * 评分记录
	 */
	private String checkResult;

	/**
	 * 及时率
	 */
	private String scoreTime;
	
	/**
	 * 质量
	 */
	private String scoreEffect;
	
	/**
	 * 服务态度
	 */
	private String scoreService;

	/**
	 * 及时率得分描述
	 */
	private String scoreTimeDec;
	
	/**
	 * 质量得分描述
	 */
	private String scoreEffectDec;
	
	/**
	 * 服务态度得分描述
	 */
	private String scoreServiceDec;

	/**
	 * orderComplete is a string like the other flags, separate from repairStatus and from the
	 * isComplete values in the step list.
	 */
	private String orderComplete;
	
	/**
	 * The step records use the same RepairOrderDetailList2 type as RepairOrderCheck.list2, so one
	 * step row can feed either reply.
	 */
	private List<RepairOrderDetailList2> list;

	public String getEmpNo() {
		return empNo;
	}

	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}
	
	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public String getEmpPhone() {
		return empPhone;
	}

	public void setEmpPhone(String empPhone) {
		this.empPhone = empPhone;
	}
	
	public String getRepairTime() {
		return repairTime;
	}

	public void setRepairTime(String repairTime) {
		this.repairTime = repairTime;
	}

	public String getRepairType() {
		return repairType;
	}

	public void setRepairType(String repairType) {
		this.repairType = repairType;
	}

	public String getRepairLocation() {
		return repairLocation;
	}

	public void setRepairLocation(String repairLocation) {
		this.repairLocation = repairLocation;
	}

	public String getRepairErrordec() {
		return repairErrordec;
	}

	public void setRepairErrordec(String repairErrordec) {
		this.repairErrordec = repairErrordec;
	}

	public String getRepairPicurl() {
		return repairPicurl;
	}

	public void setRepairPicurl(String repairPicurl) {
		this.repairPicurl = repairPicurl;
	}

	public String getRepairProgress() {
		return repairProgress;
	}

	public void setRepairProgress(String repairProgress) {
		this.repairProgress = repairProgress;
	}

	public String getRepairStatus() {
		return repairStatus;
	}

	public void setRepairStatus(String repairStatus) {
		this.repairStatus = repairStatus;
	}

	public String getRepairBeginTime() {
		return repairBeginTime;
	}

	public void setRepairBeginTime(String repairBeginTime) {
		this.repairBeginTime = repairBeginTime;
	}

	public String getRepairDecrip() {
		return repairDecrip;
	}

	public void setRepairDecrip(String repairDecrip) {
		this.repairDecrip = repairDecrip;
	}

	public String getRepairMaterial() {
		return repairMaterial;
	}

	public void setRepairMaterial(String repairMaterial) {
		this.repairMaterial = repairMaterial;
	}

	public String getIsBack() {
		return isBack;
	}

	public void setIsBack(String isBack) {
		this.isBack = isBack;
	}
	
	public String getBackReason() {
		return backReason;
	}

	public void setBackReason(String backReason) {
		this.backReason = backReason;
	}
	
	public String getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(String isCheck) {
		this.isCheck = isCheck;
	}

	public String getCheckResult() {
		return checkResult;
	}

	public void setCheckResult(String checkResult) {
		this.checkResult = checkResult;
	}

	public String getScoreTime() {
		return scoreTime;
	}

	public void setScoreTime(String scoreTime) {
		this.scoreTime = scoreTime;
	}

	public String getScoreEffect() {
		return scoreEffect;
	}

	public void setScoreEffect(String scoreEffect) {
		this.scoreEffect = scoreEffect;
	}

	public String getScoreService() {
		return scoreService;
	}

	public void setScoreService(String scoreService) {
		this.scoreService = scoreService;
	}
	
	public String getScoreTimeDec() {
		return scoreTimeDec;
	}

	public void setScoreTimeDec(String scoreTimeDec) {
		this.scoreTimeDec = scoreTimeDec;
	}

	public String getScoreEffectDec() {
		return scoreEffectDec;
	}

	public void setScoreEffectDec(String scoreEffectDec) {
		this.scoreEffectDec = scoreEffectDec;
	}

	public String getScoreServiceDec() {
		return scoreServiceDec;
	}

	public void setScoreServiceDec(String scoreServiceDec) {
		this.scoreServiceDec = scoreServiceDec;
	}

	public String getOrderComplete() {
		return orderComplete;
	}

	public void setOrderComplete(String orderComplete) {
		this.orderComplete = orderComplete;
	}

	/**
	 * The getter hands back the stored reference itself, so changes made through it show up in
	 * this object.
	 */
	public List<RepairOrderDetailList2> getList() {
		return list;
	}

	public void setList(List<RepairOrderDetailList2> list) {
		this.list = list;
	}

}
