/*
 * Result bean extending CommonResult with strings dot1 to dot3 and a list of DraftsPublishItem
 * rows. Each row stores article id, sign date, title, theme, afc and link URL, all as strings.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 已发布文章
 */
public class DraftsPublishResult extends CommonResult {
    private String dot1;
    private String dot2;
    private String dot3;
    private List<DraftsPublishItem> list;

    public String getDot1() {
        return dot1;
    }

    public void setDot1(String dot1) {
        this.dot1 = dot1;
    }

    public String getDot2() {
        return dot2;
    }

    public void setDot2(String dot2) {
        this.dot2 = dot2;
    }

    public String getDot3() {
        return dot3;
    }

    public void setDot3(String dot3) {
        this.dot3 = dot3;
    }

    public List<DraftsPublishItem> getList() {
        return list;
    }

    public void setList(List<DraftsPublishItem> list) {
        this.list = list;
    }

    /**
     * As a non-static inner Serializable class, each DraftsPublishItem belongs to an enclosing
     * DraftsPublishResult instance.
     */
    public class DraftsPublishItem implements Serializable {
        /**
         * Unlike DraftsEamineItem, the article id here is a String, so comparing ids across the
         * two lists needs a conversion.
         */
        private String articleId;
        /**
         * signDt stands where DraftsEamineItem has submitDt; neither is parsed into a date.
         */
        private String signDt;
        private String title;
        private String theme;
        private String afc;
        private String linkUrl;

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public String getSignDt() {
            return signDt;
        }

        public void setSignDt(String signDt) {
            this.signDt = signDt;
        }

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

        public String getAfc() {
            return afc;
        }

        public void setAfc(String afc) {
            this.afc = afc;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
