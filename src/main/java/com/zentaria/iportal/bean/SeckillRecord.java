/*
 * Holds one seckill record: activity and record ids, gift and item names, a picture URL, an
 * address, get and success times, an isGet text flag and a showAddress boolean.
 */
package com.zentaria.iportal.bean;

public class SeckillRecord {

    private String actID;
    private String address;
    /**
     * The field getTime is named like a getter, so its accessor is getGetTime; under JavaBeans
     * naming the property is "getTime".
     */
    private String getTime;
    private String giftName;
    private String id;
    private String isGet;
    private String name;
    private String picURL;
    /**
     * showAddress is the only primitive field, so it defaults to false rather than null, and an
     * unset value cannot be told from an explicit false.
     */
    private boolean showAddress;
    private String successTime;

    public String getActID() {
        return actID;
    }

    public void setActID(String actID) {
        this.actID = actID;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGetTime() {
        return getTime;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * isGet is text while showAddress is boolean; the two flags are set separately and neither
     * updates the other.
     */
    public String getIsGet() {
        return isGet;
    }

    public void setIsGet(String isGet) {
        this.isGet = isGet;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    /**
     * A boolean getter uses the is prefix, so under JavaBeans naming the property is
     * "showAddress".
     */
    public boolean isShowAddress() {
        return showAddress;
    }

    public void setShowAddress(boolean showAddress) {
        this.showAddress = showAddress;
    }

    public String getSuccessTime() {
        return successTime;
    }

    public void setSuccessTime(String successTime) {
        this.successTime = successTime;
    }
}
