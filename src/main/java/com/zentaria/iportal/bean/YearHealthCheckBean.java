/*
 * Adds one report URL to CommonResult.
 */
package com.zentaria.iportal.bean;

public class YearHealthCheckBean extends CommonResult {
	private String ReportUrl;

	public String getReportUrl() {
		// A null value reads back as "", so callers need no null check.
		return ReportUrl==null?"":ReportUrl;
	}

	public void setReportUrl(String reportUrl) {
		ReportUrl = reportUrl;
	}
}
