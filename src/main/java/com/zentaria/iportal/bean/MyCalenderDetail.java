package com.zentaria.iportal.bean;

import java.util.List;

/**
 * One day of my calendar (getMyCalendarDayResult): the attendance groups of that day, each with
 * its title, its colour and its key/value lines. Status and message come from CommonResult.
 */
public class MyCalenderDetail extends CommonResult {

    private static final long serialVersionUID = 1L;
    private List<DetailList> detailList;

    public List<DetailList> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DetailList> detailList) {
        this.detailList = detailList;
    }

    /**
     * One attendance group (AttendanceGroupList): Title, ColorValue and its lines
     * (AttendaceInfoList).
     */
    public class DetailList {
        private String title;
        private String colorValue;
        private List<DetailInfo> detail;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getColorValue() {
            return colorValue;
        }

        public void setColorValue(String colorValue) {
            this.colorValue = colorValue;
        }

        public List<DetailInfo> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailInfo> detail) {
            this.detail = detail;
        }
    }

    /**
     * One line of a group: Key, Value and the font colour of the value (FontColor).
     */
    public class DetailInfo {
        private String key;
        private String value;
        private String color;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
