/*
 * Holds a response of four status strings plus an AccessToken string, with no list part. Each
 * getter returns its field as stored and each setter overwrites it without checks, so an unset
 * field reads as null.
 */
package com.zentaria.iportal.bean;

public class WxToakenBean {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * The only field beyond the four status strings.
     */
    private String AccessToken;

    public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String DialogType) {
        this.DialogType = DialogType;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String AccessToken) {
        this.AccessToken = AccessToken;
    }
}
