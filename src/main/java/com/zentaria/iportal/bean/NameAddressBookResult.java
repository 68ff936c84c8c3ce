/*
 * Extends CommonResult with nine contact String fields for one entry. Each is stored exactly as
 * given with no format checks, so numbers and addresses keep whatever spacing or symbols the
 * sender used.
 */
package com.zentaria.iportal.bean;

public class NameAddressBookResult extends CommonResult {

    private String bumen;
    /**
     * email is not validated here, so any text, empty or null, is accepted.
     */
    private String email;
    /**
     * office_number, phone_number, short_number and urgent_number are text rather than numbers, so
     * leading zeros and plus signs survive; converting them to numeric types would lose both.
     */
    private String office_number;
    private String phone_number;
    private String qq;
    private String short_number;
    /**
     * urgent_man and urgent_number are independent fields, so either can be set without the other;
     * display code must handle one present and one null.
     */
    private String urgent_man;
    private String urgent_number;
    private String weixin;

    public String getBumen() {
        return bumen;
    }

    public void setBumen(String bumen) {
        this.bumen = bumen;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOffice_number() {
        return office_number;
    }

    public void setOffice_number(String office_number) {
        this.office_number = office_number;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getShort_number() {
        return short_number;
    }

    public void setShort_number(String short_number) {
        this.short_number = short_number;
    }

    public String getUrgent_man() {
        return urgent_man;
    }

    public void setUrgent_man(String urgent_man) {
        this.urgent_man = urgent_man;
    }

    public String getUrgent_number() {
        return urgent_number;
    }

    public void setUrgent_number(String urgent_number) {
        this.urgent_number = urgent_number;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
