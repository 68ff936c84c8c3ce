/*
 * Describes how to fetch one kind of form: its form codes, detail API, type, title and an
 * allow-all flag, with a JSON-like toString in single quotes. FormSum.SecondForm extends it.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**取单据的类型、层级、接口等*/
public class FormCodesApi implements Serializable {
	private String formCodes;
	private String formDetailApi;
	/**
	 * When parsing, fastjson also fills formType from the keys FormType or Type.
	 */
	@JSONField(alternateNames = {"FormType", "Type"})
	private String formType;
	private String title;
	private String isAllowAll;// 是否展示同意


	public String getFormCodes() {
		return formCodes;
	}
	public void setFormCodes(String formCodes) {
		this.formCodes = formCodes;
	}
	public String getFormDetailApi() {
		return formDetailApi;
	}
	public void setFormDetailApi(String formDetailApi) {
		this.formDetailApi = formDetailApi;
	}
	public String getFormType() {
		return formType;
	}
	public void setFormType(String formType) {
		this.formType = formType;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getIsAllowAll() {
		return isAllowAll;
	}

	public void setIsAllowAll(String isAllowAll) {
		this.isAllowAll = isAllowAll;
	}

	/**
	 * Builds single-quoted text by plain concatenation. Nulls appear as 'null' inside quotes and
	 * values are not escaped; for example, a null title gives 'title':'null'.
	 */
	@Override
	public String toString() {
		return "{" +
				"'formCodes':'" + formCodes + '\'' +
				", 'formDetailApi':'" + formDetailApi + '\'' +
				", 'formType':'" + formType + '\'' +
				", 'title':'" + title + '\'' +
				", 'isAllowAll':'" + isAllowAll + '\'' +
				'}';
	}
}
