/*
 * Extends CommonResult with an employee number, name and role, plus needFace and needInDate
 * strings that start as "N". A reply that leaves those two unset therefore still reads "N" rather
 * than null, although the setters accept any string, including null.
 */
package com.zentaria.iportal.bean;

public class GetPwdSetting extends CommonResult{

	private String empNo;

	private String userRole;
	
	//判断是否需要人脸校验
	private String needFace = "N";
	
	//判断是否需要用户设置入职日期
	private String needInDate = "N";

	private String empName;

	public String getEmpNo() {
		return empNo;
	}

	public void setEmpNo(String empNo) {
		this.empNo = empNo;
	}

	public String getUserRole() {
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

	public String getNeedFace() {
		return needFace;
	}

	public void setNeedFace(String needFace) {
		this.needFace = needFace;
	}

	public String getNeedInDate() {
		return needInDate;
	}

	public void setNeedInDate(String needInDate) {
		this.needInDate = needInDate;
	}

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}
}
