/*
 * Holds one seat row: bedId, roomNo, timeRangeFlag, roomArea and endDate, all as Strings that
 * start null.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class MotherSeatItemBean implements Serializable {
    private String bedId;
    private String roomNo;
    private String timeRangeFlag;
    /**
     * roomArea uses the same name as the field in MotherQueryItemBean, so rows of both kinds can
     * be matched on it.
     */
    private String roomArea;
    /**
     * endDate is kept as text; no date parsing or format check happens here.
     */
    private String endDate;

    public String getBedId() {
        return bedId;
    }

    public void setBedId(String bedId) {
        this.bedId = bedId;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getTimeRangeFlag() {
        return timeRangeFlag;
    }

    public void setTimeRangeFlag(String timeRangeFlag) {
        this.timeRangeFlag = timeRangeFlag;
    }

    public String getRoomArea() {
        return roomArea;
    }

    public void setRoomArea(String roomArea) {
        this.roomArea = roomArea;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }


}
