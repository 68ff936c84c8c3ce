package com.zentaria.iportal.bean;

/**
 * Adds a message URL and the type code mType to CommonResult; its accessors are spelt getmType and
 * setmType, keeping the lowercase m.
 */
public class MessageTypeResult extends CommonResult {

    private String messageURL;
    private String mType;

    public String getMessageURL() {
        return messageURL;
    }

    public void setMessageURL(String messageURL) {
        this.messageURL = messageURL;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }
}
