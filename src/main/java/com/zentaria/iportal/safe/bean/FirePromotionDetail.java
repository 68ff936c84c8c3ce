/*
 * Holds one promotion as strings: id, title, date, image and web URLs, type, praise and read
 * counts, and the share fields. Several setters have names that differ from the fields they fill:
 * setPublishDate fills date, setIconUrl fills imageUrl, setDetailUrl fills webUrl, setIsShare
 * fills share and setShareDesc fills shareDes. Filling the object by setter name therefore expects
 * those keys, while the getters follow the field names.
 */
package com.zentaria.iportal.safe.bean;

/**
 * One safety promotion and its share data.
 */
public class FirePromotionDetail {

    private String id;
    private String title;
    private String date;
    private String imageUrl;
    private String webUrl;
    private String promotionType;
    private String praiseCount;
    private String readCount;
    private String share;
    private String shareDes;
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

    public String getDate() {
        return date;
    }

    public void setPublishDate(String date) {
        this.date = date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setIconUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setDetailUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    /**
     * Returns the value given to setIsShare. It is a string, not a boolean, so callers compare
     * text.
     */
    public String getShare() {
        return share;
    }

    public void setIsShare(String share) {
        this.share = share;
    }

    public String getShareDes() {
        return shareDes;
    }

    public void setShareDesc(String shareDes) {
        this.shareDes = shareDes;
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
