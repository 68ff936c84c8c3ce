/*
 * Holds one query row, id, roomArea, applyDate and checkFlag, all as Strings that start null.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class MotherQueryItemBean implements Serializable {

    private String id;
    private String roomArea;
    private String applyDate;
    /**
     * checkFlag is text, not a boolean, so callers test its string value.
     */
    private String checkFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoomArea() {
        return roomArea;
    }

    public void setRoomArea(String roomArea) {
        this.roomArea = roomArea;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(String checkFlag) {
        this.checkFlag = checkFlag;
    }
}
