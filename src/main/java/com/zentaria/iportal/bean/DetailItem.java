package com.zentaria.iportal.bean;

/**
 * One line of a self-insurance claim's detail (SelfInsurance-GetPaymentDetail): shown as a
 * key (id) and value (name) pair.
 */
public class DetailItem {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
