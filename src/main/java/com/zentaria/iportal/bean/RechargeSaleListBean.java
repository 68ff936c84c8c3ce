/*
 * Describes one sale offer: an id, a title, an image and two separate link fields, connectUrl and
 * linkUrl.
 */
package com.zentaria.iportal.bean;

public class RechargeSaleListBean {

    /**
     * connectUrl and linkUrl are kept apart with no rule tying them, and neither setter checks or
     * changes the other.
     */
    private String connectUrl;
    private String img;
    private String linkUrl;
    /**
     * saleId is text, so two ids must be compared with equals, not ==.
     */
    private String saleId;
    private String title;

    public String getConnectUrl() {
        return connectUrl;
    }

    public void setConnectUrl(String connectUrl) {
        this.connectUrl = connectUrl;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
