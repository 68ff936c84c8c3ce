/*
 * Serializable bean of fifteen string fields with plain getters and setters. Each field carries a
 * Gson @SerializedName that names its capitalised JSON key; for example, publishDt is read from
 * PublishDt. The bean holds no logic, so every value, counts and dates included, stays a String
 * for callers to convert.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be put in an Intent or Bundle as a Serializable
 * extra.
 */
public class ConcernArticleBean  implements Serializable {

    /**
     * Under Gson the keys must match exactly, capitals included, so a lowercase following key
     * would not fill this field.
     */
    @SerializedName(value = "Following")
    private String following;
    @SerializedName(value = "FollowingUser")
    private String followingUser;
    @SerializedName(value = "Icon")
    private String icon;
    /**
     * PublishDt stays a string; no date parsing happens in this bean.
     */
    @SerializedName(value = "PublishDt")
    private String publishDt;
    @SerializedName(value = "MagaType")
    private String magaType;
    @SerializedName(value = "LtrtName")
    private String ltrtName;
    @SerializedName(value = "Title")
    private String title;
    @SerializedName(value = "Banner")
    private String banner;
    @SerializedName(value = "Theme")
    private String theme;
    /**
     * ViewTimes, PraiseTimes and CommentTimes are kept as strings, so any numeric use needs
     * parsing first.
     */
    @SerializedName(value = "ViewTimes")
    private String viewTimes;
    @SerializedName(value = "PraiseTimes")
    private String praiseTimes;
    @SerializedName(value = "CommentTimes")
    private String commentTimes;
    /**
     * The same three keys, LinkType, WebUrl and AndroidClass, also appear in ConcernUserBean and
     * HomeBeanSecondItem.
     */
    @SerializedName(value = "LinkType")
    private String linkType;
    @SerializedName(value = "WebUrl")
    private String webUrl;
    @SerializedName(value = "AndroidClass")
    private String androidClass;

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getFollowingUser() {
        return followingUser;
    }

    public void setFollowingUser(String followingUser) {
        this.followingUser = followingUser;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPublishDt() {
        return publishDt;
    }

    public void setPublishDt(String publishDt) {
        this.publishDt = publishDt;
    }

    public String getMagaType() {
        return magaType;
    }

    public void setMagaType(String magaType) {
        this.magaType = magaType;
    }

    public String getLtrtName() {
        return ltrtName;
    }

    public void setLtrtName(String ltrtName) {
        this.ltrtName = ltrtName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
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

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getAndroidClass() {
        return androidClass;
    }

    public void setAndroidClass(String androidClass) {
        this.androidClass = androidClass;
    }
}
