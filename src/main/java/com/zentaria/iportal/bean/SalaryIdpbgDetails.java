/*
 * Wraps a list of monthly salary blocks and a tips string on top of CommonResult; both are stored
 * and returned without checks, so either may be null.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class SalaryIdpbgDetails extends CommonResult {

	private List<SalaryIdpbgDetailsMonth> Salary_Month;
	private String Tips; // 备注信息

	public List<SalaryIdpbgDetailsMonth> getSalary_Month() {
		return Salary_Month;
	}

	public void setSalary_Month(List<SalaryIdpbgDetailsMonth> salary_Month) {
		Salary_Month = salary_Month;
	}

	public String getTips() {
		return Tips;
	}

	public void setTips(String tips) {
		Tips = tips;
	}
}
