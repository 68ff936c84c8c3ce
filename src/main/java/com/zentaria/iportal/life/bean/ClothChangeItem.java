/*
 * Holder of a clothes-change application whose two flags each have two setters. setConfirmFlag and
 * setStatusDesc both write confirmFlag, and setShowQrCode and setCheckState both write showQrCode,
 * so the last call wins. confirmText is written by setConfirmDate.
 */
package com.zentaria.iportal.life.bean;

/**
 * One clothes-change application. confirmFlag "0" means it can still be confirmed; showQrCode "1" shows its QR code and starts as "0".
 */
public class ClothChangeItem {

    private String id;
    private String applyDate;
    private String applyStatus;
    private String changeGoods;
    private String changeType;
    private String confirmText;
    private String confirmFlag;
    private String showQrCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
    }

    public String getChangeGoods() {
        return changeGoods;
    }

    public void setChangeGoods(String changeGoods) {
        this.changeGoods = changeGoods;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmDate(String confirmText) {
        this.confirmText = confirmText;
    }

    public String getConfirmFlag() {
        return confirmFlag;
    }

    public void setConfirmFlag(String confirmFlag) {
        this.confirmFlag = confirmFlag;
    }

    /**
     * Writes confirmFlag, the same field setConfirmFlag writes.
     */
    public void setStatusDesc(String confirmFlag) {
        this.confirmFlag = confirmFlag;
    }

    public String getShowQrCode() {
        return showQrCode;
    }

    public void setShowQrCode(String showQrCode) {
        this.showQrCode = showQrCode;
    }

    /**
     * Writes showQrCode, the same field setShowQrCode writes.
     */
    public void setCheckState(String showQrCode) {
        this.showQrCode = showQrCode;
    }
}
