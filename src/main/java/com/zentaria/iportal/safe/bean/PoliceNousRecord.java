/*
 * Holds one record as strings: nousId, typeName, description, date, praise and read counts,
 * isPraised, webUrl and the share fields. Most setters are named after keys that differ from the
 * field they fill: setId fills nousId, setSenseType fills typeName, setAbstract fills description,
 * setPublishDate fills date, setDetailUrl fills webUrl, setIsShare fills share and setShareDesc
 * fills shareDes. Code that fills the record by setter name must use those keys, while the getters
 * follow the field names.
 */
package com.zentaria.iportal.safe.bean;

/**
 * One piece of police knowledge and its share data. isPraised is "Y" or "N".
 */
public class PoliceNousRecord {

    private String nousId;
    private String typeName;
    private String description;
    private String date;
    /**
     * The counts stay strings, so they can be shown without parsing, but any arithmetic on them
     * needs a conversion first.
     */
    private String praiseCount;
    private String readCount;
    private String isPraised;
    private String webUrl;
    private String share;
    private String shareDes;
    private String shareIcon;
    private String shareTitle;

    public String getNousId() {
        return nousId;
    }

    public void setId(String nousId) {
        this.nousId = nousId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setSenseType(String typeName) {
        this.typeName = typeName;
    }

    public String getDescription() {
        return description;
    }

    public void setAbstract(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setPublishDate(String date) {
        this.date = date;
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

    public String getIsPraised() {
        return isPraised;
    }

    /**
     * setIsPraise and setIsPraised both write isPraised, so either key fills it. If both are
     * applied, the one called last wins.
     */
    public void setIsPraise(String isPraised) {
        this.isPraised = isPraised;
    }

    public void setIsPraised(String isPraised) {
        this.isPraised = isPraised;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setDetailUrl(String webUrl) {
        this.webUrl = webUrl;
    }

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
