/*
 * Holds one item's fields as strings and exposes them through several aliases. getId and getItemId
 * return id; getDesc, getTitle and getContent return desc; getUrl and getWebUrl return detailUrl;
 * getIsPraise and getIsPraised return isPraise. The share and date getters use the same names as
 * in PoliceNousRecord (getShare, getShareDes, getDate, getWebUrl), and the setters take the same
 * setIsShare, setShareDesc, setPublishDate and setDetailUrl keys, so both types can be read and
 * filled alike.
 */
package com.zentaria.iportal.safe.bean;

/**
 * A news item under a safety menu entry, with its counts and share data. isPraise is "Y" or "N".
 */
public class SafeItem {

    private String id;
    private String type;
    private String desc;
    private String publishDate;
    private String detailUrl;
    private String praiseCount;
    private String readCount;
    private String isPraise;
    private String isShare;
    private String shareDesc;
    private String shareIcon;
    private String shareTitle;

    public String getId() {
        return id;
    }

    public String getItemId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * getCategory reads the value stored by setType. This class has no getType.
     */
    public String getCategory() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Title and content both come from desc, so for an item they are always the same text.
     */
    public String getTitle() {
        return desc;
    }

    public String getContent() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getUrl() {
        return detailUrl;
    }

    public String getWebUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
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

    public String getIsPraise() {
        return isPraise;
    }

    public String getIsPraised() {
        return isPraise;
    }

    /**
     * setIsPraise and setIsPraised both write isPraise, so either key fills it. The last call
     * wins.
     */
    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public void setIsPraised(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getShareDes() {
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
