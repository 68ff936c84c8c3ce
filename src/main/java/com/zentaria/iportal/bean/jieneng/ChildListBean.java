/*
 * A plain holder that is read and written field by field. Nothing is computed, so each getter
 * returns what its setter last stored, or null if it was never set.
 */
package com.zentaria.iportal.bean.jieneng;

/**
 * One news row of a safety menu: type and description, praise and read counts (as strings), whether the user praised it ("Y"/"N") and the detail page.
 */
public class ChildListBean {
    private String id;
    private String type;
    private String desc;
    /**
     * praiseCount and readCount are strings, so a caller showing a count one higher must parse
     * first. For example, "12" becomes 12, then 13, then "13". A null or non-numeric count would
     * make Integer.parseInt throw.
     */
    private String praiseCount;
    private String readCount;
    private String publishDate;
    /**
     * Nothing here enforces the "Y"/"N" values of isPraise, so null or any other string passes
     * through unchanged.
     */
    private String isPraise;
    /**
     * detailUrl is stored unchecked, and an empty or null value is returned as it is.
     */
    private String detailUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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
}
