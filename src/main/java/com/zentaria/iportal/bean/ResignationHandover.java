/*
 * Holds the handover stage of a resignation: the attendance confirm status, the dimission date and
 * type, a description URL, an isOK flag, a message, the next action, and a list of
 * ResignationHandoverItem rows, each naming an item and its URL. Every value is stored as given,
 * with no validation.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class ResignationHandover {

    /**
     * attendConfirmStatus is kept as its own text; nothing here ties it to
     * ResignationAttendance.confirmStatus.
     */
    private String attendConfirmStatus;
    private String dimissionDate;
    private String dimissionDescURL;
    private String dimissionType;
    private String isOK;
    private List<ResignationHandoverItem> itemDescList;
    private String msg;
    private String nextAction;

    public String getAttendConfirmStatus() {
        return attendConfirmStatus;
    }

    public void setAttendConfirmStatus(String attendConfirmStatus) {
        this.attendConfirmStatus = attendConfirmStatus;
    }

    public String getDimissionDate() {
        return dimissionDate;
    }

    public void setDimissionDate(String dimissionDate) {
        this.dimissionDate = dimissionDate;
    }

    public String getDimissionDescURL() {
        return dimissionDescURL;
    }

    public void setDimissionDescURL(String dimissionDescURL) {
        this.dimissionDescURL = dimissionDescURL;
    }

    public String getDimissionType() {
        return dimissionType;
    }

    public void setDimissionType(String dimissionType) {
        this.dimissionType = dimissionType;
    }

    public String getIsOK() {
        return isOK;
    }

    public void setIsOK(String isOK) {
        this.isOK = isOK;
    }

    /**
     * Returns the stored list reference, so callers see later changes to it; null until set.
     */
    public List<ResignationHandoverItem> getItemDescList() {
        return itemDescList;
    }

    public void setItemDescList(List<ResignationHandoverItem> itemDescList) {
        this.itemDescList = itemDescList;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNextAction() {
        return nextAction;
    }

    public void setNextAction(String nextAction) {
        this.nextAction = nextAction;
    }
}
