/*
 * Holds four status strings, IsOK, Msg, DialogType and ServerIP, the same four that head
 * PocketShowStyle. Unlike the CommonResult subclasses nearby, it neither extends nor implements
 * anything, and it stores each value exactly as given.
 */
package com.zentaria.iportal.bean;

public class ResultBean {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;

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
}
