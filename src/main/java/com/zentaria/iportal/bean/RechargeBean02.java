/*
 * Adds ten lower-case string fields to CommonResult: amount, cellphone, chargestatus, orderid,
 * ordertime, ordertype, packageid, remark, returnurl and vol. Each accessor passes its value
 * through unchanged.
 */
package com.zentaria.iportal.bean;

public class RechargeBean02 extends CommonResult {

    private String amount;
    private String cellphone;
    /**
     * chargestatus is kept as text, and nothing here interprets it.
     */
    private String chargestatus;
    /**
     * orderid, ordertype and packageid are all lower case, so their bean properties differ from
     * orderId, orderType and packageId in RechargeBean, RechargeChoiceBean and PriceBean.
     */
    private String orderid;
    private String ordertime;
    private String ordertype;
    private String packageid;
    private String remark;
    private String returnurl;
    private String vol;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getChargestatus() {
        return chargestatus;
    }

    public void setChargestatus(String chargestatus) {
        this.chargestatus = chargestatus;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getPackageid() {
        return packageid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReturnurl() {
        return returnurl;
    }

    public void setReturnurl(String returnurl) {
        this.returnurl = returnurl;
    }

    public String getVol() {
        return vol;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }
}
