/*
 * Carries a reply listing customer-service entries plus a tips string, atop CommonResult's fields;
 * the setter keeps the caller's own list, so later changes to that list show through the getter.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class CustomerListResult extends CommonResult {

    private List<CustomerService> customerList;
    private String tips;

    public List<CustomerService> getCustomerList() {
        return customerList;
    }

    public void setCustomerList(List<CustomerService> customerList) {
        this.customerList = customerList;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
