/*
 * Holds a single readFlag String; its allowed values are not checked here.
 */
package com.zentaria.iportal.bean;

public class GetMsgOfNotReadFlagBean {

    private String readFlag;

    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }
}
