/*
 * Collects what a salary login returns on top of CommonResult: worker type, a detail record in one
 * of two shapes, the pay stage, extra items and tips. All fields are set and read independently;
 * nothing here requires one detail shape to be filled or the other to be empty.
 */
package com.zentaria.iportal.bean;

import java.util.List;

/**
 * 登陆返回信息
 */
public class SalaryLoginResult extends CommonResult {

	/**
	 * Fixed serialization id, so that changing fields does not alter the class id used by Java
	 * serialization.
	 */
	private static final long serialVersionUID = -4948239432560919334L;

	private String worker_type; // 员工类型

	/**
	 * 實體類
	 */
	private SalaryDetailInfo salaryDetailInfo;

	/**
	 * 期別
	 */
	private String salaryStage;

	/**
	 * 额外信息
	 */
	private List<SalaryAdditionInfo> items;

	/**
	 * IPEG實體類
	 */
	private SalaryDetailInfoIPEG salaryDetailInfoIPEG;

	/**
	 * Plain text with no format rules, stored separately from the tips of any nested record.
	 */
	private String tips;

	public String getWorker_type() {
		return worker_type;
	}

	public void setWorker_type(String worker_type) {
		this.worker_type = worker_type;
	}

	public SalaryDetailInfo getSalaryDetailInfo() {
		return salaryDetailInfo;
	}

	public void setSalaryDetailInfo(SalaryDetailInfo salaryDetailInfo) {
		this.salaryDetailInfo = salaryDetailInfo;
	}

	public String getSalaryStage() {
		return salaryStage;
	}

	public void setSalaryStage(String salaryStage) {
		this.salaryStage = salaryStage;
	}

	public List<SalaryAdditionInfo> getItems() {
		return items;
	}

	public void setItems(List<SalaryAdditionInfo> items) {
		this.items = items;
	}

	public SalaryDetailInfoIPEG getSalaryDetailInfoIPEG() {
		return salaryDetailInfoIPEG;
	}

	public void setSalaryDetailInfoIPEG(SalaryDetailInfoIPEG salaryDetailInfoIPEG) {
		this.salaryDetailInfoIPEG = salaryDetailInfoIPEG;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}
}
