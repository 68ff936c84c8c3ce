/*
 * Holds one search hit as plain strings: id, title, text, topic and its colour, date, three
 * counts, a praise flag and a web address, each set and read without conversion.
 */
package com.zentaria.iportal.literatureclub.bean;

import java.io.Serializable;

/**
 * An article found by the search: title, text, topic with its colour, date, counts, whether the user praised it (IsPrasie "1") and its web address.
 */
public class SearchArticleBean implements Serializable {
    private String id;
    private String title;
    /**
     * Holds whatever text was set, with no length limit in this class.
     */
    private String content;
    private String theme;
    /**
     * The colour is kept as text; turning it into a colour value is left to the reader and can
     * fail on bad input.
     */
    private String ltrtColor;
    private String publishDt;
    private String viewTimes;
    /**
     * The counts are strings; parsing them needs a guard for null or non-numeric text.
     */
    private String praiseTimes;
    private String commentTimes;
    /**
     * The name keeps its spelling, so the accessors are getIsPrasie and setIsPrasie; compare with
     * "1".equals(bean.getIsPrasie()), which also copes with null.
     */
    private String isPrasie;
    /**
     * Address stored unchecked.
     */
    private String webUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getLtrtColor() {
        return ltrtColor;
    }

    public void setLtrtColor(String ltrtColor) {
        this.ltrtColor = ltrtColor;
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

    public String getIsPrasie() {
        return isPrasie;
    }

    public void setIsPrasie(String isPrasie) {
        this.isPrasie = isPrasie;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
