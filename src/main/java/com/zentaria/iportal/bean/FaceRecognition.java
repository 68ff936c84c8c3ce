/*
 * Adds to CommonResult a code, a face rate and an image name from a face check reply; faceRate is
 * a String, so comparing it with a threshold needs parsing, which fails on null or non-numeric
 * text.
 */
package com.zentaria.iportal.bean;

public class FaceRecognition extends CommonResult {

    private String code;
    private String faceRate;
    private String img_name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFaceRate() {
        return faceRate;
    }

    public void setFaceRate(String faceRate) {
        this.faceRate = faceRate;
    }

    public String getImg_name() {
        return img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }
}
