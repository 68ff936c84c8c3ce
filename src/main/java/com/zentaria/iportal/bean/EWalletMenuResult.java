/*
 * Adds the fields of one wallet menu entry to CommonResult: a status, page class, link URL,
 * account, the channelJnN value and a bank type, all stored as strings.
 */
package com.zentaria.iportal.bean;

/**
 * eWallet, top menu
 */
public class EWalletMenuResult extends CommonResult{
	/**
	 * Fixed serialization id, so Java serialization keeps the same class version when fields
	 * change unless this value is edited.
	 */
	private static final long serialVersionUID = 1L;
	private String status;
	private String pageClass;
	private String LinkUrl;
	private String proAccount;
	/**
	 * The accessors are named getChannelJnNo/setChannelJnNo, so accessor-based mappers see the
	 * property channelJnNo, not the field name.
	 */
	private String channelJnN;
	private String bankType;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getPageClass() {
		return pageClass;
	}
	public void setPageClass(String pageClass) {
		this.pageClass = pageClass;
	}
	public String getLinkUrl() {
		return LinkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}
	public String getProAccount() {
		return proAccount;
	}
	public void setProAccount(String proAccount) {
		this.proAccount = proAccount;
	}
	public String getChannelJnNo() {
		return channelJnN;
	}
	public void setChannelJnNo(String channelJnNo) {
		this.channelJnN = channelJnNo;
	}
	public String getBankType() {
		return bankType;
	}
	public void setBankType(String bankType) {
		this.bankType = bankType;
	}
	
	
}
