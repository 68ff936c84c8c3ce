/*
 * Extends CommonResult with an isShow flag string and a list of items, each giving a title, a
 * content URL, a countdown, and a height ratio and a width ratio, all kept as strings.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class WorkFlowLeaveMessage extends CommonResult {
    /**
     * Kept as text, not boolean, so callers compare the string themselves.
     */
    private String isShow;
    private List<WorkFolwLeaveItem> list;

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public List<WorkFolwLeaveItem> getList() {
        return list;
    }

    public void setList(List<WorkFolwLeaveItem> list) {
        this.list = list;
    }

    /**
     * Serializable item. Every field is a String, so the countdown and both ratios reach callers
     * unparsed, and any number conversion, including its failure on bad text, is left to them.
     */
    public static class WorkFolwLeaveItem implements Serializable{
        private String title;
        private String contentUrl;
        private String countDown;
        private String highRatio;
        private String wideRatio;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public String getCountDown() {
            return countDown;
        }

        public void setCountDown(String countDown) {
            this.countDown = countDown;
        }

        public String getHighRatio() {
            return highRatio;
        }

        public void setHighRatio(String highRatio) {
            this.highRatio = highRatio;
        }

        public String getWideRatio() {
            return wideRatio;
        }

        public void setWideRatio(String wideRatio) {
            this.wideRatio = wideRatio;
        }
    }
}
