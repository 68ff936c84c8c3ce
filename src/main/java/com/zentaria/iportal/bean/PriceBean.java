/*
 * One price option of seven strings, held by RechargeFlowBean in its priceList. It shares cost,
 * favorable, id, orderType and packageId with RechargeChoiceBean, but it has region and ruleDesc
 * where that class has price.
 */
package com.zentaria.iportal.bean;

public class PriceBean {

    /**
     * cost and favorable are text, and this class does no arithmetic on them, so any difference or
     * total must be computed by the caller after parsing.
     */
    private String cost;
    private String favorable;
    private String id;
    private String orderType;
    private String packageId;
    private String region;
    private String ruleDesc;

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getFavorable() {
        return favorable;
    }

    public void setFavorable(String favorable) {
        this.favorable = favorable;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRuleDesc() {
        return ruleDesc;
    }

    public void setRuleDesc(String ruleDesc) {
        this.ruleDesc = ruleDesc;
    }
}
