/*
 * Extends CommonResult with an account number, two sign fields, a day count pair and a list of
 * MyInfoKeyList lines. Each value is stored exactly as given.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class MyInfos extends CommonResult {

    private String accountNo;
    private String is_sign;
    /**
     * The setter keeps the caller's list reference rather than a copy, so edits to that list
     * appear here.
     */
    private List<MyInfoKeyList> list;
    /**
     * signDays and sign_days_count are two separate Strings; nothing here keeps them in step or
     * parses either.
     */
    private String signDays;
    private String sign_days_count;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    public List<MyInfoKeyList> getList() {
        return list;
    }

    public void setList(List<MyInfoKeyList> list) {
        this.list = list;
    }

    public String getSignDays() {
        return signDays;
    }

    public void setSignDays(String signDays) {
        this.signDays = signDays;
    }

    public String getSign_days_count() {
        return sign_days_count;
    }

    public void setSign_days_count(String sign_days_count) {
        this.sign_days_count = sign_days_count;
    }
}
