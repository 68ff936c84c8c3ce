/*
 * Result bean extending CommonResult with three string fields, dot1 to dot3, and a list of
 * DraftsEamineItem rows. Each row holds an int article id plus a string submit date, title, theme
 * and link URL.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

/**
 * 查询草稿箱中待签核的文章
 */
public class DraftsEamineResult extends CommonResult {
    /**
     * dot1, dot2 and dot3 are plain strings with no logic attached; DraftsPublishResult declares
     * the same three.
     */
    private String dot1;
    private String dot2;
    private String dot3;
    private List<DraftsEamineItem> list;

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

    public List<DraftsEamineItem> getList() {
        return list;
    }

    public void setList(List<DraftsEamineItem> list) {
        this.list = list;
    }

    /**
     * DraftsEamineItem is a non-static inner class, so each instance is tied to an enclosing
     * DraftsEamineResult; it is also declared Serializable.
     */
    public class DraftsEamineItem implements Serializable {
        /**
         * articleId is an int here, whereas DraftsPublishItem stores its articleId as a String.
         */
        private int articleId;
        private String submitDt;
        private String title;
        private String theme;
        private String linkUrl;

        public int getArticleId() {
            return articleId;
        }

        public void setArticleId(int articleId) {
            this.articleId = articleId;
        }

        public String getSubmitDt() {
            return submitDt;
        }

        public void setSubmitDt(String submitDt) {
            this.submitDt = submitDt;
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

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }

}
