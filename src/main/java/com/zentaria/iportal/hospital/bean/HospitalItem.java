/*
 * Plain data holder for one hospital entry, with a name, a code and an address string, each
 * reached through its own getter and setter and with no other logic.
 */
package com.zentaria.iportal.hospital.bean;

public class HospitalItem {
	private String name;
	private String code;
	private String address;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
