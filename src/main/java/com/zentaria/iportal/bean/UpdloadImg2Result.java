package com.zentaria.iportal.bean;

/**
 * The reply of the photo upload (UpdloadImg2Result): status, next action and, in IMG, the name
 * the server gave the stored picture.
 */
public class UpdloadImg2Result extends CommonResult {

    private static final long serialVersionUID = 1L;
    private String IMG;

    public String getIMG() {
        return IMG;
    }

    public void setIMG(String IMG) {
        this.IMG = IMG;
    }
}
