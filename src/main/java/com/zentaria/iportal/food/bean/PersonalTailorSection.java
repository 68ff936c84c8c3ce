/*
 * Holds the everywhere section: a link made of type, URL and title, an extra icon text, and the
 * main and side item lists. Its setters carry FoodItem-style names: setIcon fills linkType,
 * setSubtitle fills linkUrl and setSubtitle2 fills linkTitle, so data set through those names
 * lands in the link fields. icon2 has a setter and no getter.
 */
package com.zentaria.iportal.food.bean;

import java.util.List;

/**
 * The "everywhere" section: its link (type, url, title) and two item lists.
 */
public class PersonalTailorSection {

    private String linkType;
    private String linkUrl;
    private String linkTitle;
    private String icon2;
    private List<FoodItem> mainItems;
    private List<FoodItem> sideItems;

    public String getLinkType() {
        return linkType;
    }

    public void setIcon(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setSubtitle(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setSubtitle2(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public List<FoodItem> getMainItems() {
        return mainItems;
    }

    public void setMainItems(List<FoodItem> mainItems) {
        this.mainItems = mainItems;
    }

    public List<FoodItem> getSideItems() {
        return sideItems;
    }

    public void setSideItems(List<FoodItem> sideItems) {
        this.sideItems = sideItems;
    }
}
