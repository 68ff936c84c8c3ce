package com.zentaria.iportal.food.bean;

/**
 * An entry of a food home module. It is a FoodItem read the way FoodItem is read elsewhere: Mode
 * is its icon (also its type), URL its name (also its target), Text its price label and Value its
 * subtitle. The picture, title and the other texts are kept beside.
 */
public class FoodModuleItem extends FoodItem {

    private String title;
    private String image;
    private String subText;
    private String caption;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setPicture(String image) {
        this.image = image;
    }

    public String getType() {
        return getIcon();
    }

    public void setMode(String mode) {
        setIcon(mode);
    }

    public String getTarget() {
        return getName();
    }

    public void setLink(String link) {
        setName(link);
    }

    public void setText(String text) {
        setPrice(text);
    }

    public void setValue(String value) {
        setSubtitle(value);
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
