/*
 * Carries waiver form data on top of whatever CommonResult holds: one info string, name and card
 * strings each in an Info and a Text form, and a list of way-type items. All members are plain
 * get/set pairs, and the list is stored and returned by reference, so callers share it.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class WaiverFormInfo extends CommonResult {
    private String waiverFormInfo;
    private String WaiverFormNameInfo;
    private String WaiverFormCardInfo;
    private String WaiverFormNameText;
    private String WaiverFormCardText;
    private List<WayTypeItem> list;

    public String getWaiverFormInfo() {
        return waiverFormInfo;
    }

    public void setWaiverFormInfo(String waiverFormInfo) {
        this.waiverFormInfo = waiverFormInfo;
    }

    public String getWaiverFormNameInfo() {
        return WaiverFormNameInfo;
    }

    /**
     * The parameter starts lower-case, so the capitalised field is assigned without this.
     */
    public void setWaiverFormNameInfo(String waiverFormNameInfo) {
        WaiverFormNameInfo = waiverFormNameInfo;
    }

    public String getWaiverFormCardInfo() {
        return WaiverFormCardInfo;
    }

    public void setWaiverFormCardInfo(String waiverFormCardInfo) {
        WaiverFormCardInfo = waiverFormCardInfo;
    }

    public String getWaiverFormNameText() {
        return WaiverFormNameText;
    }

    public void setWaiverFormNameText(String waiverFormNameText) {
        WaiverFormNameText = waiverFormNameText;
    }

    public String getWaiverFormCardText() {
        return WaiverFormCardText;
    }

    public void setWaiverFormCardText(String waiverFormCardText) {
        WaiverFormCardText = waiverFormCardText;
    }

    public List<WayTypeItem> getList() {
        return list;
    }

    public void setList(List<WayTypeItem> list) {
        this.list = list;
    }

    /**
     * Single-string item of the list; being Serializable lets it go through Java serialization
     * along with a serializable parent.
     */
    public static class WayTypeItem implements Serializable{
        private String wayType;

        public String getWayType() {
            return wayType;
        }

        public void setWayType(String wayType) {
            this.wayType = wayType;
        }
    }
}
