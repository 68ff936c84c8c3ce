/*
 * Wraps a CommonResult with a list of DomainName entries, each holding an id, a description and a
 * URL as plain strings.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 发现里的域名列表
 *
 */
public class DomainNameList extends CommonResult {

	private List<DomainName> list;
	public List<DomainName> getList() {
		return list;
	}
	public void setList(List<DomainName> list) {
		this.list = list;
	}
	
	/**
	 * A static nested class, so entries can be created and deserialized without an enclosing
	 * DomainNameList instance.
	 */
	public static class DomainName implements Serializable{
		private String id;
		private String domainNameDesc;
		private String domainNameUrl;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getDomainNameDesc() {
			return domainNameDesc;
		}
		public void setDomainNameDesc(String domainNameDesc) {
			this.domainNameDesc = domainNameDesc;
		}
		public String getDomainNameUrl() {
			return domainNameUrl;
		}
		public void setDomainNameUrl(String domainNameUrl) {
			this.domainNameUrl = domainNameUrl;
		}
	}
}
