/*
 * Holds one banner: its key, type, picture and link URLs, function names, jump and count flags,
 * id, and a group of share fields. Every value is a string, stored and returned unchanged, except
 * that getShareType maps null to an empty string. The nested TAG class gathers string constants
 * named after these fields.
 */
package com.zentaria.iportal.bean;

public class BannerDetail {
	private String key;
	private String type;
	private String picUrl;
	private String linkUrl;
	private String functionName;
	private String isJumpin;
	private String funReturnName;
	private String id;

	/** space to hold share information  **/
	private String share;
	private String shareDes;
	private String shareIcon;
	private String shareTitle;

	/**
	 * The only getter here that maps null to an empty string; share, shareDes and the other fields
	 * return null when unset.
	 */
	public String getShareType() {
		return ShareType == null ? "" : ShareType;
	}

	public void setShareType(String shareType) {
		ShareType = shareType;
	}

	/**
	 * A string flag, kept as text.
	 */
	private String isCount;

	/**
	 * Capitalized, unlike the other fields; reached only through getShareType and setShareType.
	 */
	private String ShareType;

	/**
	 * Includes type, picUrl, linkUrl, functionName, isJumpin, funReturnName and key; id, isCount
	 * and every share field are left out, so logged output shows no share data.
	 */
	@Override
	public String toString() {
		return "BannerDetail [type=" + type + ", picUrl=" + picUrl + ", linkUrl=" + linkUrl + ", functionName="
				+ functionName + ", isJumpin=" + isJumpin + ", funReturnName=" + funReturnName + ", key=" + key + "]";
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getShareDes() {
		return shareDes;
	}

	public void setShareDes(String shareDes) {
		this.shareDes = shareDes;
	}

	public String getShareIcon() {
		return shareIcon;
	}

	public void setShareIcon(String shareIcon) {
		this.shareIcon = shareIcon;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public String getFunctionName() {
		return functionName;
	}
	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}
	public String getIsJumpin() {
		return isJumpin;
	}
	public void setIsJumpin(String isJumpin) {
		this.isJumpin = isJumpin;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getFunReturnName() {
		return funReturnName;
	}
	public void setFunReturnName(String funReturnName) {
		this.funReturnName = funReturnName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIsCount() {
		return isCount;
	}
	public void setIsCount(String isCount) {
		this.isCount = isCount;
	}

	/**
	 * Not static, but every member is a compile-time String constant, so each can be read as
	 * BannerDetail.TAG.KEY without creating any instance.
	 */
	public class TAG {
		public final static String FLAG = "BannerDetail";
		public final static String ID = "ID";
		public final static String FUNCTION_NAME = "FUNCTION_NAME";
		/**
		 * The value is "Key", mixed case, while most other constants here use upper-case values
		 * such as "ID"; matching them relies on the exact spelling.
		 */
		public final static String KEY = "Key";
		public final static String PIC_URL = "PIC_URL";
		public final static String LINK_URL = "LINK_URL";
		public final static String FUN_RETURN_NAME = "FUN_RETURN_NAME";
		public final static String TYPE = "TYPE";
		public final static String IS_COUNT = "IS_COUNT";
		public final static String IS_JUMPIN = "IS_JUMPIN";
		/**
		 * Share has a capitalized constant name while shareTitle, shareDes and shareIcon are
		 * lowercase, but all four values begin with a capital letter.
		 */
		public final static String Share = "Share";
		public final static String shareTitle = "ShareTitle";
		public final static String shareDes = "ShareDes";
		public final static String shareIcon = "ShareIcon";
	}
}
