/*
 * Holds one evaluation record as plain String properties: who wrote it, whom it concerns, its text
 * and picture fields in two parallel sets, dates, and a satisfaction value. It implements
 * Serializable and adds no logic, so each getter returns exactly what its setter last stored, or
 * null.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import java.io.Serializable;

public class SellerInfoDetailEvaluate implements Serializable {

    private String nickName;
    /**
     * Dates are kept as strings, so no parsing or format check happens here; callers get back the
     * text they stored.
     */
    private String createDt;
    private String evaluateContent;
    private String evaluatePic;
    /**
     * The second content and picture pair is independent of the first; setting one pair never
     * touches the other.
     */
    private String evaluateContent2;
    private String evaluatePic2;
    private String lastEditDt;
    /**
     * satisfied is a String, not a boolean, so any value passes through unchanged and comparisons
     * must be made on text.
     */
    private String satisfied;
    private String orderDate;

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    private String createBy; //被评价的人id
    private String headImg;

    public String getEvaluateId() {
        return evaluateId;
    }

    public void setEvaluateId(String evaluateId) {
        this.evaluateId = evaluateId;
    }

    /**
     * evaluateId, like createBy and accountId, is a string, so ids are compared and passed on as
     * text.
     */
    private String evaluateId;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    private String accountId; //评价人id


    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    public String getEvaluatePic() {
        return evaluatePic;
    }

    public void setEvaluatePic(String evaluatePic) {
        this.evaluatePic = evaluatePic;
    }

    public String getEvaluateContent2() {
        return evaluateContent2;
    }

    public void setEvaluateContent2(String evaluateContent2) {
        this.evaluateContent2 = evaluateContent2;
    }

    public String getEvaluatePic2() {
        return evaluatePic2;
    }

    public void setEvaluatePic2(String evaluatePic2) {
        this.evaluatePic2 = evaluatePic2;
    }

    public String getLastEditDt() {
        return lastEditDt;
    }

    public void setLastEditDt(String lastEditDt) {
        this.lastEditDt = lastEditDt;
    }

    public String getSatisfied() {
        return satisfied;
    }

    public void setSatisfied(String satisfied) {
        this.satisfied = satisfied;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }
}
