/*
 * Groups the salary line items of one pay period with its description, pay date, stage and
 * confirmation text. The three annotated accessors use Salary_-prefixed keys, while Item_List and
 * Is_Confirm take their keys from their accessor names.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 工资分类信息
 */
public class SalaryIdpbgDetailsMonth implements Serializable {

	private List<SalaryIdpbgDetailsInfo> Item_List;
	private String salaryDesc;
	private String salarySendDate;

	private String salaryStage;
	private String Is_Confirm;
	/**
	 * Starts false on every new instance. As a boolean with accessors isClick and setClick, its
	 * bean property name is click, and no JSON key is set for it.
	 */
	private boolean isClick = false;

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean click) {
		isClick = click;
	}

	public String getIs_Confirm() {
		return Is_Confirm;
	}

	public void setIs_Confirm(String is_Confirm) {
		Is_Confirm = is_Confirm;
	}

	public List<SalaryIdpbgDetailsInfo> getItem_List() {
		return Item_List;
	}

	public void setItem_List(List<SalaryIdpbgDetailsInfo> item_List) {
		Item_List = item_List;
	}

	@JSONField(name = "Salary_Desc")
	public String getSalaryDesc() {
		return salaryDesc;
	}

	@JSONField(name = "Salary_Send_Date")
	public String getSalarySendDate() {
		return salarySendDate;
	}

	@JSONField(name = "Salary_Stage")
	public String getSalaryStage() {
		return salaryStage;
	}

	@JSONField(name = "Salary_Desc")
	public void setSalaryDesc(String salaryDesc) {
		this.salaryDesc = salaryDesc;
	}

	@JSONField(name = "Salary_Send_Date")
	public void setSalarySendDate(String salarySendDate) {
		this.salarySendDate = salarySendDate;
	}

	@JSONField(name = "Salary_Stage")
	public void setSalaryStage(String salaryStage) {
		this.salaryStage = salaryStage;
	}
}
