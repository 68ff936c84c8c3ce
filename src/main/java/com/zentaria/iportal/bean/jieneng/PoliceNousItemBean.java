/*
 * Twelve string fields, each with a plain getter and setter and no derived state. The bean repeats
 * ChildListBean's shape for counts, praise flag and detail page, and FirePromotionItemBean's share
 * fields.
 */
package com.zentaria.iportal.bean.jieneng;

/**
 * One safety-knowledge row: its type and abstract, the praise and read counts (as strings), whether the user praised it ("Y"/"N"), the detail page and that page's share data.
 */
public class PoliceNousItemBean {
    private String id;
    /**
     * senesType is used exactly as it stands; its values are not checked here.
     */
    private String senesType;
    /**
     * abs holds the abstract text. It is set on its own and is never trimmed or shortened in this
     * class.
     */
    private String abs;
    /**
     * Both counts are strings, so a caller that updates them must parse and rewrite them: "7"
     * becomes 7, then 8, then "8". A blank count would make Integer.parseInt throw
     * NumberFormatException.
     */
    private String praiseCount;
    private String readCount;
    private String publishDate;
    /**
     * isPraise is a string, not a boolean. Any value other than "Y" or "N", null included, is
     * stored and returned unchanged.
     */
    private String isPraise;
    private String detailUrl;
    /**
     * isShare is a separate string flag, and the share fields are kept even when it says sharing
     * is off.
     */
    private String isShare;
    private String shareDesc;
    private String shareIcon;
    private String shareTitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSenesType() {
        return senesType;
    }

    public void setSenesType(String senesType) {
        this.senesType = senesType;
    }

    public String getAbs() {
        return abs;
    }

    public void setAbs(String abs) {
        this.abs = abs;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
}
