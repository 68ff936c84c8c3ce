/*
 * Serializable holder of four strings: an app name, an IsOK status, a logo URL and a message.
 * Getters come before setters, but each one is a plain read or write of its field.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class XXTMediaMessage implements Serializable {
    private String AppName;
    private String IsOK;
    private String LogoUrl;
    private String Msg;
    public String getAppName() {
        return AppName;
    }

    public String getIsOK() {
        return IsOK;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public String getMsg() {
        return Msg;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public void setIsOK(String isOK) {
        IsOK = isOK;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }
}
