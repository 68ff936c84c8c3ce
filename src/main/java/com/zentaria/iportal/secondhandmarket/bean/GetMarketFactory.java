/*
 * Extends CommonResult with a list of MarketFactory entries and a free-text Content string, both
 * stored and returned unchanged by plain accessors.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * 获取所需要厂区的bean
 *
 */
public class GetMarketFactory extends CommonResult {
	private List<MarketFactory> list;
	private String Content;

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public List<MarketFactory> getList() {
		return list;
	}

	public void setList(List<MarketFactory> list) {
		this.list = list;
	}
}
