/*
 * Extends CommonResult with a Policy list; fastjson maps it to the JSON key List through the
 * annotations on both accessors.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetPolicyList extends CommonResult {
	private List<Policy> policies;

	@JSONField(name = "List")
	public List<Policy> getPolicies() {
		return policies;
	}

	@JSONField(name = "List")
	public void setPolicies(List<Policy> policies) {
		this.policies = policies;
	}

}
