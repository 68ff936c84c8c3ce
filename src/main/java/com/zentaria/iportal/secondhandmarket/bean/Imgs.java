/*
 * Overrides the image accessors that CommonResult declares so they read and write this class's own
 * Imgs field.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import com.zentaria.iportal.bean.CommonResult;

/**
 * 保存头像的bean
 *
 */
public class Imgs extends CommonResult {
	private String Imgs;

	@Override
	public String getImgs() {
		return Imgs;
	}

	@Override
	public void setImgs(String imgs) {
		Imgs = imgs;
	}
}
