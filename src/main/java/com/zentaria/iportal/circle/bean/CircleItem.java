/*
 * Mutable holder for one displayed circle entry: title, subtitle, image URL, date and three
 * free-form text fields. All are kept as plain strings with no parsing or checks.
 */
package com.zentaria.iportal.circle.bean;

public class CircleItem {
    private String title;
    private String subtitle;
    private String imageUrl;
    /**
     * Stored as text, and no date format is enforced here.
     */
    private String date;

    private String status;//状态
    private String remark;//备注
    private String extra;//备用

    /**
     * Sets every field at once. All seven arguments are String, so swapping two of them still
     * compiles and silently stores values in the wrong fields.
     */
    public CircleItem(String title, String subtitle, String imageUrl, String date,String status,String remark,String extra) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.date = date;
        this.status = status;
        this.remark = remark;
        this.extra = extra;
    }

    /**
     * Leaves every field null, for code that fills the object through setters.
     */
    public CircleItem() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
