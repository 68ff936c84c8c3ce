/*
 * Adds needCheck and a text to the CommonResult status; needCheck is a String, so a caller
 * compares its value instead of reading a boolean.
 */
package com.zentaria.iportal.bean;

public class ControlInfo extends CommonResult {

    private String needCheck;
    private String text;

    public String getNeedCheck() {
        return needCheck;
    }

    public void setNeedCheck(String needCheck) {
        this.needCheck = needCheck;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
