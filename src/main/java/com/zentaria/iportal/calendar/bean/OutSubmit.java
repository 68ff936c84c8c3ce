/*
 * Result bean that adds three strings, deptId, factor and processValue, to the CommonResult status
 * fields; they are plain properties with no validation and are null until set.
 */
package com.zentaria.iportal.calendar.bean;

import com.zentaria.iportal.bean.CommonResult;

public class OutSubmit extends CommonResult {
	private String deptId;
	private String factor;
	private String processValue;

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getFactor() {
		return factor;
	}

	public void setFactor(String factor) {
		this.factor = factor;
	}

	public String getProcessValue() {
		return processValue;
	}

	public void setProcessValue(String processValue) {
		this.processValue = processValue;
	}

}
