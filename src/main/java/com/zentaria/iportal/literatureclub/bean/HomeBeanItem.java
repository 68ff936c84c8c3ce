/*
 * Plain holder of one home section: a type code, title texts, a picture address and its nested
 * entries, all stored as set.
 */
package com.zentaria.iportal.literatureclub.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One section of the club home. SectionType "0" is the banner, "1" the shop row, "2" the topic labels and "3" an article list; list holds the section entries.
 */
public class HomeBeanItem implements Serializable {
    /**
     * Kept as a string, so codes are compared with equals, not numerically; unknown codes are
     * stored unchanged.
     */
    private String sectionType;
    private String title;
    private String subTitle;
    private String titleIcon;
    private String picUrl;
    /**
     * Null until setList is called; when the item goes through Java serialization, its
     * HomeBeanSecondItem entries must be Serializable as well.
     */
    private List<HomeBeanSecondItem> list;

    public String getSectionType() {
        return sectionType;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public List<HomeBeanSecondItem> getList() {
        return list;
    }

    public void setList(List<HomeBeanSecondItem> list) {
        this.list = list;
    }
}
