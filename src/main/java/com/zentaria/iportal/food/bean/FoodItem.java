package com.zentaria.iportal.food.bean;

/**
 * A generic food entry. Its fields are reused per screen: name holds an image URL, price a label, subtitle a link or code.
 */
public class FoodItem {

    private String icon;
    private String name;
    private String price;
    private String subtitle;
    private String tag;
    private String status;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
