package com.zentaria.iportal.bean;

/**
 * One marked-day entry of eight Strings: a key and value, a title, a colour, a picture address, an
 * isTop flag and two spare fields with no use in this class. Nothing is parsed, so the colour and
 * flag text must be checked by whoever reads them.
 */
public class MarkDays {

    private String color;
    private String isTop;
    private String key;
    private String picUrl;
    /**
     * spare_1 and spare_2 keep their underscores in the accessor names getSpare_1, setSpare_1,
     * getSpare_2 and setSpare_2.
     */
    private String spare_1;
    private String spare_2;
    private String title;
    private String value;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSpare_1() {
        return spare_1;
    }

    public void setSpare_1(String spare_1) {
        this.spare_1 = spare_1;
    }

    public String getSpare_2() {
        return spare_2;
    }

    public void setSpare_2(String spare_2) {
        this.spare_2 = spare_2;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
