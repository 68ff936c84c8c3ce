/*
 * One entry of five strings (a title, an image, a connect url, ddm and ddmId), stored and returned
 * unchanged.
 */
package com.zentaria.iportal.bean;

public class RechargeChangeListBean {

    private String connectUrl;
    /**
     * ddm and ddmId are separate strings; nothing here derives one from the other or checks that
     * they belong together.
     */
    private String ddm;
    private String ddmId;
    private String img;
    private String title;

    public String getConnectUrl() {
        return connectUrl;
    }

    public void setConnectUrl(String connectUrl) {
        this.connectUrl = connectUrl;
    }

    public String getDdm() {
        return ddm;
    }

    public void setDdm(String ddm) {
        this.ddm = ddm;
    }

    public String getDdmId() {
        return ddmId;
    }

    public void setDdmId(String ddmId) {
        this.ddmId = ddmId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
