/*
 * Serializable bean of string fields; ArticleListResuilt, AutherInfoResult, ConcernBeanResult and
 * LiteratureClubDetailResult all hold lists of it. Most fields carry a Gson @SerializedName key.
 * The fields img, ltrt, author and supPic instead use fastjson @JSONField with alternateNames, so
 * under fastjson each of them accepts either of two keys, for instance Img or Icon. Getters and
 * setters only store and return values, and every value, counts and dates included, stays a
 * string.
 */
package com.zentaria.iportal.literatureclub.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 配置的一级标题的二级标题列表
 */
public class HomeBeanSecondItem implements Serializable {
    /**
     * id is a string like every other field, so no numeric ordering of ids is implied.
     */
    @SerializedName(value = "Id")
    private String id;
    @SerializedName(value = "Following")
    private String following;
    @JSONField(name = "Img", alternateNames = "Icon")
    private String img;
    @SerializedName(value = "LinkType")
    private String linkType;
    @SerializedName(value = "LinkUrl")
    private String linkUrl;
    @SerializedName(value = "Title")
    private String title;
    /**
     * ltrt accepts Ltrt or LtrtName under fastjson; ltrtColor beside it is a separate Gson-mapped
     * key.
     */
    @JSONField(name = "Ltrt", alternateNames = "LtrtName")
    private String ltrt;
    @SerializedName(value = "LtrtColor")
    private String ltrtColor;
    @SerializedName(value = "PublishDt")
    private String publishDt;
    /**
     * author accepts Author or AutherName, keeping that key spelling as it is sent.
     */
    @JSONField(name = "Author", alternateNames = "AutherName")
    private String author;
    @SerializedName(value = "Theme")
    private String theme;
    @SerializedName(value = "ViewTimes")
    private String viewTimes;
    @SerializedName(value = "PraiseTimes")
    private String praiseTimes;
    /**
     * ViewTimes, PraiseTimes and CommentTimes are strings, so counting or sorting needs parsing
     * first.
     */
    @SerializedName(value = "CommentTimes")
    private String commentTimes;
    /**
     * AndroidFontSize and BgColor are stored unparsed; converting them to a size or colour is left
     * to the caller.
     */
    @SerializedName(value = "AndroidFontSize")
    private String androidFontSize;
    @SerializedName(value = "BgColor")
    private String bgColor;
    @SerializedName(value = "BannerType")
    private String bannerType;
    /**
     * JumpinMenuId and IsShare are plain strings, and the bean performs no check on their values.
     */
    @SerializedName(value = "JumpinMenuId")
    private String jumpinMenuId;
    @SerializedName(value = "IsShare")
    private String isShare;
    /**
     * supPic accepts SupPic or Banner under fastjson.
     */
    @JSONField(name = "SupPic", alternateNames = "Banner")
    private String supPic;
    @SerializedName(value = "AndroidClass")
    private String androidClass;
    /**
     * The Gson key IsPrasie must match the payload exactly, including its spelling.
     */
    @SerializedName(value = "IsPrasie")
    private String isPrasie;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLtrt() {
        return ltrt;
    }

    public void setLtrt(String ltrt) {
        this.ltrt = ltrt;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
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

    public String getAndroidFontSize() {
        return androidFontSize;
    }

    public void setAndroidFontSize(String androidFontSize) {
        this.androidFontSize = androidFontSize;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public String getJumpinMenuId() {
        return jumpinMenuId;
    }

    public void setJumpinMenuId(String jumpinMenuId) {
        this.jumpinMenuId = jumpinMenuId;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getSupPic() {
        return supPic;
    }

    public void setSupPic(String supPic) {
        this.supPic = supPic;
    }

    public String getAndroidClass() {
        return androidClass;
    }

    public void setAndroidClass(String androidClass) {
        this.androidClass = androidClass;
    }

    public String getIsPrasie() {
        return isPrasie;
    }

    public void setIsPrasie(String isPrasie) {
        this.isPrasie = isPrasie;
    }
}
