/*
 * Holds one clothes-taking application as thirteen strings on top of CommonResult: who applied and
 * with which height and weight, how it is sent, its dates, its status and the two button flags.
 * Most fields have a getter and a setter of the same name; applyStatus and receiveDate have
 * setters only.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

/**
 * One clothes-taking application.
 */
public class LifeClothesTakeMsg extends CommonResult {

    private String id;
    /**
     * height and weight stay strings, so converting them for size choices is left to the caller,
     * which must cope with empty text.
     */
    private String height;
    private String weight;
    private String sendType;
    private String closeStyle;
    private String applyDate;
    private String applyStatus;
    private String statusDesc;
    private String receiveDate;
    /**
     * btnCancelStatus and btnConfirmStatus are stored as text and returned unchanged; this class
     * fixes no meaning for their values.
     */
    private String btnCancelStatus;
    private String btnConfirmStatus;
    /**
     * sendContent and sendDate describe the sending step and are independent of applyDate; nothing
     * here ties them together.
     */
    private String sendContent;
    private String sendDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getCloseStyle() {
        return closeStyle;
    }

    public void setCloseStyle(String closeStyle) {
        this.closeStyle = closeStyle;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }

    public String getBtnCancelStatus() {
        return btnCancelStatus;
    }

    public void setBtnCancelStatus(String btnCancelStatus) {
        this.btnCancelStatus = btnCancelStatus;
    }

    public String getBtnConfirmStatus() {
        return btnConfirmStatus;
    }

    public void setBtnConfirmStatus(String btnConfirmStatus) {
        this.btnConfirmStatus = btnConfirmStatus;
    }

    public String getSendContent() {
        return sendContent;
    }

    public void setSendContent(String sendContent) {
        this.sendContent = sendContent;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }
}
