/*
 * Holds one marker entry for a calendar: an icon address, a type code and its description, all as
 * Strings.
 */
package com.zentaria.iportal.bean;

/**
 * MyCalender keeps a list of these in placardItemList.
 */
public class MyCalendarPlacardItem {
    //标注图标
    private String iconImgUrl;
    //标注类型代码
    private String imageType;
    //标注类型名称
    private String imageTypeDescription;

    public String getIconImgUrl() {
        return iconImgUrl;
    }

    public void setIconImgUrl(String iconImgUrl) {
        this.iconImgUrl = iconImgUrl;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getImageTypeDescription() {
        return imageTypeDescription;
    }

    public void setImageTypeDescription(String imageTypeDescription) {
        this.imageTypeDescription = imageTypeDescription;
    }
}
