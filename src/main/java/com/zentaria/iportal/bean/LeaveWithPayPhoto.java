/*
 * Holds two picture addresses for one photo in a LeaveWithPay list, PicUrl and localPicUrl, each
 * set on its own.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class LeaveWithPayPhoto implements Serializable{

    private String PicUrl;
    private String localPicUrl;

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getLocalPicUrl() {
        return localPicUrl;
    }

    public void setLocalPicUrl(String localPicUrl) {
        this.localPicUrl = localPicUrl;
    }
}
