/*
 * Keeps three separate lists of the same option type, so one entry class serves all three filters;
 * each list is stored by reference and is null until set.
 */
package com.zentaria.iportal.bean;

import java.util.List;

/**
 * The filter chosen on the entrance-guard screen: the selected areas, statuses and business units.
 */
public class EntranceScreen {
    /**
     * A list may be empty or null, and code that builds a request from these lists must handle
     * both cases.
     */
    private List<EntranceScreenList> areaList;
    private List<EntranceScreenList> statusList;
    private List<EntranceScreenList> buList;

    public List<EntranceScreenList> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<EntranceScreenList> areaList) {
        this.areaList = areaList;
    }

    public List<EntranceScreenList> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<EntranceScreenList> statusList) {
        this.statusList = statusList;
    }

    public List<EntranceScreenList> getBuList() {
        return buList;
    }

    public void setBuList(List<EntranceScreenList> buList) {
        this.buList = buList;
    }
}
