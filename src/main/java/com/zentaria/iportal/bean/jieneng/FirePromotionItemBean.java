/*
 * Nine string fields with plain getters and setters. No field is derived from another, so the
 * share fields must be filled separately from title and iconUrl, even when they hold the same
 * text.
 */
package com.zentaria.iportal.bean.jieneng;

/**
 * One promotion row: its icon, title and publish date, the detail page it opens and that page's share data.
 */
public class FirePromotionItemBean {
    private String id;
    private String title;
    private String iconUrl;
    /**
     * publishDate is kept as text, and no date format is parsed or validated.
     */
    private String publishDate;
    private String detailUrl;
    /**
     * isShare is a string flag, not a boolean. Its accepted values are not checked here, and a
     * null value is returned unchanged.
     */
    private String isShare;
    /**
     * shareDesc, shareIcon and shareTitle travel together as the detail page's share data, but
     * each may be null on its own.
     */
    private String shareDesc;
    private String shareIcon;
    private String shareTitle;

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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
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
