/*
 * Holds one string flag, isOrNo, along with the result fields it inherits from CommonResult.
 */
package com.zentaria.iportal.repair.bean;

import com.zentaria.iportal.bean.CommonResult;

public class ManageIsShow extends CommonResult{	
	
	private String isOrNo;
	

	public String getIsOrNo() {
		return isOrNo;
	}

	public void setIsOrNo(String isOrNo) {
		this.isOrNo = isOrNo;
	}
	
}
