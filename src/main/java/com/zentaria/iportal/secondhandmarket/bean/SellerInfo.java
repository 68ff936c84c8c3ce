/*
 * Serializable profile of one seller: head image, account id, nickname and factory, counts of
 * goods selling and sold, a good-rate figure, and empNo and empRole strings, each behind a plain
 * getter and setter.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import java.io.Serializable;

public class SellerInfo implements Serializable {
    private String HeadImg;
    private String AccountId;
    private String NickName;
    private String FactoryDesc;
    /**
     * The counts and the rate are Strings, so nothing here adds, formats or range-checks them, and
     * an unset one reads null.
     */
    private String SellingNum;
    private String SoldNum;
    private String GoodRate;
    /**
     * empNo and empRole start lowercase while the other fields start uppercase, so code or
     * bindings that go by field name see the two styles exactly as written.
     */
    private String empNo;
    private String empRole;

    public String getEmpRole() {
        return empRole;
    }

    public void setEmpRole(String empRole) {
        this.empRole = empRole;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getFactoryDesc() {
        return FactoryDesc;
    }

    public void setFactoryDesc(String factoryDesc) {
        FactoryDesc = factoryDesc;
    }

    public String getSellingNum() {
        return SellingNum;
    }

    public void setSellingNum(String sellingNum) {
        SellingNum = sellingNum;
    }

    public String getSoldNum() {
        return SoldNum;
    }

    public void setSoldNum(String soldNum) {
        SoldNum = soldNum;
    }

    public String getGoodRate() {
        return GoodRate;
    }

    public void setGoodRate(String goodRate) {
        GoodRate = goodRate;
    }
}
