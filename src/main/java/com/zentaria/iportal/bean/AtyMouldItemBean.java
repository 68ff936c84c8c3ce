/*
 * A Serializable item for a given salary month: confirmation strings, display strings for left and
 * right font colour, theme colour and boldness, and a nested list of AtyMouldListBean rows. Every
 * value is a plain string or list, stored and returned unchanged, so interpreting colours and
 * flags is left to callers.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class AtyMouldItemBean implements Serializable{

    /**
     * Month kept as a string; no date format is enforced.
     */
    private String salaryMonth;
    /**
     * isConfirm and confirmStatus are two separate strings; nothing here keeps them consistent.
     */
    private String isConfirm;
    private String confirmStatus;
    /**
     * Colour values are plain strings; turning them into actual colours is left to callers.
     */
    private String fontColorLeft;
    private String fontColorRight;
    private String themeColor;
    /**
     * A string, not a boolean.
     */
    private String isBold;
    /**
     * Nested rows; for this object to serialize, each AtyMouldListBean element must be
     * Serializable as well.
     */
    private List<AtyMouldListBean> list;

    public String getSalaryMonth() {
        return salaryMonth;
    }

    public void setSalaryMonth(String salaryMonth) {
        this.salaryMonth = salaryMonth;
    }

    public String getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(String isConfirm) {
        this.isConfirm = isConfirm;
    }

    public String getConfirmStatus() {
        return confirmStatus;
    }

    public void setConfirmStatus(String confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public String getFontColorLeft() {
        return fontColorLeft;
    }

    public void setFontColorLeft(String fontColorLeft) {
        this.fontColorLeft = fontColorLeft;
    }

    public String getFontColorRight() {
        return fontColorRight;
    }

    public void setFontColorRight(String fontColorRight) {
        this.fontColorRight = fontColorRight;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public String getIsBold() {
        return isBold;
    }

    public void setIsBold(String isBold) {
        this.isBold = isBold;
    }

    public List<AtyMouldListBean> getList() {
        return list;
    }

    public void setList(List<AtyMouldListBean> list) {
        this.list = list;
    }

}
