/*
 * Gathers the parts of a gate form reply into one CommonResult: a row count, a reason and a type
 * as Strings, plus four lists of DateSection, ApplyItem, GateItem and DeleteItem entries. Each
 * list is held by reference and stays null until set. Nothing ties the lists to one another or
 * checks them against the row count.
 */
package com.zentaria.iportal.pz.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.util.List;

/**
 * Gate (entrance) form replies.
 */
public class Gate extends CommonResult {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as text. A caller comparing it with a list size must parse it first; for example, "3"
     * becomes 3 through Integer.parseInt.
     */
    private String maxRowCnt;
    private String reason;
    private String type;
    private List<DateSection> dateList;
    private List<ApplyItem> applyList;
    private List<GateItem> gateList;
    private List<DeleteItem> deleteList;

    public String getMaxRowCnt() {
        return maxRowCnt;
    }

    public void setMaxRowCnt(String maxRowCnt) {
        this.maxRowCnt = maxRowCnt;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<DateSection> getDateList() {
        return dateList;
    }

    public void setDateList(List<DateSection> dateList) {
        this.dateList = dateList;
    }

    public List<ApplyItem> getApplyList() {
        return applyList;
    }

    public void setApplyList(List<ApplyItem> applyList) {
        this.applyList = applyList;
    }

    public List<GateItem> getGateList() {
        return gateList;
    }

    public void setGateList(List<GateItem> gateList) {
        this.gateList = gateList;
    }

    public List<DeleteItem> getDeleteList() {
        return deleteList;
    }

    public void setDeleteList(List<DeleteItem> deleteList) {
        this.deleteList = deleteList;
    }

}
