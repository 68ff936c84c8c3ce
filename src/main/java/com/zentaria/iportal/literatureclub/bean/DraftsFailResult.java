/*
 * Carries a list of refused articles alongside the CommonResult fields; each nested item holds
 * strings only, set and read as given, with no checks or conversion.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.io.Serializable;
import java.util.List;

/**
 * Own articles that failed the check.
 */
public class DraftsFailResult extends CommonResult {
    /**
     * Null until setList is called, so a missing list and an empty list are different cases for
     * readers.
     */
    private List<DraftsFailItem> list;

    public List<DraftsFailItem> getList() {
        return list;
    }

    public void setList(List<DraftsFailItem> list) {
        this.list = list;
    }

    /**
     * A refused article: title, topic, date, the reason and its web address.
     */
    public static class DraftsFailItem implements Serializable {
        private String title;
        private String theme;
        /**
         * The date is kept as a plain string, so its format is whatever the setter was given.
         */
        private String signDt;
        private String reason;
        /**
         * The address is stored unvalidated; opening it is left to the caller.
         */
        private String linkUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public String getSignDt() {
            return signDt;
        }

        public void setSignDt(String signDt) {
            this.signDt = signDt;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
