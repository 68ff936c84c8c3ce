/*
 * Extends CommonResult with a list of EntranceTotalUp entries and two picture strings. The picture
 * getters turn null into an empty string, so callers can use them without null checks, while the
 * list getter may still return null.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class EntranceTotal extends CommonResult {

	private List<EntranceTotalUp> list;

	private String DefaultGuardPic;

	private String GuardPicUrl;
	public List<EntranceTotalUp> getList() {
		return list;
	}

	public void setList(List<EntranceTotalUp> list) {
		this.list = list;
	}

	public String getDefaultGuardPic() {
		return DefaultGuardPic == null ? "" : DefaultGuardPic;
	}

	public void setDefaultGuardPic(String defaultGuardPic) {
		DefaultGuardPic = defaultGuardPic;
	}

	public String getGuardPicUrl() {
		return GuardPicUrl == null ? "" : GuardPicUrl;
	}

	public void setGuardPicUrl(String guardPicUrl) {
		GuardPicUrl = guardPicUrl;
	}
}
