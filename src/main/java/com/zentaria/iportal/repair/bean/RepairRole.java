package com.zentaria.iportal.repair.bean;

import com.zentaria.iportal.bean.CommonResult;

/**
 * The repair rules shown by the customer-service home: title and content. IsOK and Msg come from
 * {@link CommonResult}.
 */
public class RepairRole extends CommonResult {

	private String title;

	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
