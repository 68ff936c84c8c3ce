package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * SelfInsurance-GetPaymentMain: the employee's number and name and the month's self-insurance
 * claims (JSON "List").
 */
public class SelfInsuranceMain extends CommonResult {

	private String empNo; //工号
	private String empName; //姓名
	private List<SelfInsuranceItem> items; //报销列表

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

	@JSONField(name = "List")
	public List<SelfInsuranceItem> getItems() {
		return items;
	}

	@JSONField(name = "List")
	public void setItems(List<SelfInsuranceItem> items) {
		this.items = items;
	}

	/**
	 * One claim. Passed to the detail screen as a Serializable extra; its id is the key of
	 * SelfInsurance-GetPaymentDetail.
	 */
	public static class SelfInsuranceItem implements Serializable {

		private static final long serialVersionUID = 1L;
		private String id;
		private String accountProcess; //报销进度
		private String applyDate; //申请日期
		private String accountType; //报销类型

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getAccountProcess() {
			return accountProcess;
		}

		public void setAccountProcess(String accountProcess) {
			this.accountProcess = accountProcess;
		}

		public String getApplyDate() {
			return applyDate;
		}

		public void setApplyDate(String applyDate) {
			this.applyDate = applyDate;
		}

		public String getAccountType() {
			return accountType;
		}

		public void setAccountType(String accountType) {
			this.accountType = accountType;
		}
	}
}
