/*
 * Groups a price string with a list of PriceBean options; the class does not check that the nested
 * entries relate to that price.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class RechargeFlowBean {

    private String price;
    private List<PriceBean> priceList;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<PriceBean> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<PriceBean> priceList) {
        this.priceList = priceList;
    }
}
