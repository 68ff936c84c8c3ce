/*
 * Adds to CommonResult eight strings and three lists. The strings are two titles, a phone
 * description, a region, a url, and an order's id, price and description. The lists hold
 * RechargeChoiceBean choices, RechargeFlowBean options (each with its own PriceBean list) and
 * RechargeRecordListBean records. All fields are stored and returned as given.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class RechargeBean extends CommonResult {

    private List<RechargeChoiceBean> choiceList;
    private String firstTitle;
    /**
     * flowList nests a second level, since each RechargeFlowBean carries its own priceList of
     * PriceBean; nothing here flattens or sorts them.
     */
    private List<RechargeFlowBean> flowList;
    private String orderDesc;
    private String orderId;
    /**
     * orderPrice is text, like every price field in these beans, so totals or comparisons need
     * parsing by the caller.
     */
    private String orderPrice;
    private String phoneDesc;
    private List<RechargeRecordListBean> recordList;
    /**
     * region appears both here and on each PriceBean, and this class does not filter the nested
     * prices by it.
     */
    private String region;
    private String secondTitle;
    private String url;

    /**
     * List getters return the stored list itself, which is null until the matching setter runs;
     * setters keep the given reference without copying.
     */
    public List<RechargeChoiceBean> getChoiceList() {
        return choiceList;
    }

    public void setChoiceList(List<RechargeChoiceBean> choiceList) {
        this.choiceList = choiceList;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public List<RechargeFlowBean> getFlowList() {
        return flowList;
    }

    public void setFlowList(List<RechargeFlowBean> flowList) {
        this.flowList = flowList;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getPhoneDesc() {
        return phoneDesc;
    }

    public void setPhoneDesc(String phoneDesc) {
        this.phoneDesc = phoneDesc;
    }

    public List<RechargeRecordListBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<RechargeRecordListBean> recordList) {
        this.recordList = recordList;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
