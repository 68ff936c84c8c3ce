/*
 * Carries the user's favourite articles with the CommonResult fields; each nested item is a flat
 * set of strings for id, title, author, image, date, the view, praise and comment counts, and the
 * web address.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.io.Serializable;
import java.util.List;

/**
 * The articles the user marked as favourite.
 */
public class MyFavorArticleResult extends CommonResult {
    /**
     * Null until setList is called, so iterate only after a null check.
     */
    private List<MyFavorArticleItem> list;

    public List<MyFavorArticleItem> getList() {
        return list;
    }

    public void setList(List<MyFavorArticleItem> list) {
        this.list = list;
    }

    /**
     * A favourite article with its counts and web address.
     */
    public static class MyFavorArticleItem implements Serializable {
        /**
         * The id field is named articleId here, unlike the id used by the other article items.
         */
        private String articleId;
        private String title;
        private String author;
        /**
         * Image address as given; an empty or null value is stored unchanged.
         */
        private String img;
        private String publishDt;
        /**
         * The three counts are strings, so a display can show them directly, but arithmetic needs
         * a parse: "12" becomes 12, while a null or non-numeric value throws
         * NumberFormatException.
         */
        private String viewTimes;
        private String praiseTimes;
        private String commentTimes;
        /**
         * Stored unvalidated; whether it opens is up to the caller.
         */
        private String linkUrl;

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getPublishDt() {
            return publishDt;
        }

        public void setPublishDt(String publishDt) {
            this.publishDt = publishDt;
        }

        public String getViewTimes() {
            return viewTimes;
        }

        public void setViewTimes(String viewTimes) {
            this.viewTimes = viewTimes;
        }

        public String getPraiseTimes() {
            return praiseTimes;
        }

        public void setPraiseTimes(String praiseTimes) {
            this.praiseTimes = praiseTimes;
        }

        public String getCommentTimes() {
            return commentTimes;
        }

        public void setCommentTimes(String commentTimes) {
            this.commentTimes = commentTimes;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
