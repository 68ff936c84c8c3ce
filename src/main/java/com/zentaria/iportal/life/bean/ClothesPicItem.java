/*
 * Holder of one picture URL, written by setCloPicUrl and read by both getPicUrl and getImageUrl.
 */
package com.zentaria.iportal.life.bean;

public class ClothesPicItem {

    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public String getImageUrl() {
        return picUrl;
    }

    public void setCloPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
