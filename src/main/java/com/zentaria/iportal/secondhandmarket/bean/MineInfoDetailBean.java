/*
 * Serializable holder for four values about a user's published, sold, bought and wish-list goods,
 * each set and read independently.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import java.io.Serializable;

public class MineInfoDetailBean implements Serializable {
	/**
	 * All four are Strings, so a caller wanting totals or comparisons must parse them; an unset
	 * field reads null, not zero.
	 */
	private String goodsPublished;//已发布
	private String goodsSold;//已售出
	private String goodsBought;//已购买
	private String goodsCollect;//心愿单

	public String getGoodsPublished() {
		return goodsPublished;
	}

	public void setGoodsPublished(String goodsPublished) {
		this.goodsPublished = goodsPublished;
	}

	public String getGoodsSold() {
		return goodsSold;
	}

	public void setGoodsSold(String goodsSold) {
		this.goodsSold = goodsSold;
	}

	public String getGoodsBought() {
		return goodsBought;
	}

	public void setGoodsBought(String goodsBought) {
		this.goodsBought = goodsBought;
	}

	public String getGoodsCollect() {
		return goodsCollect;
	}

	public void setGoodsCollect(String goodsCollect) {
		this.goodsCollect = goodsCollect;
	}
}
