/*
 * Holds a parsed reply that carries one ImgUrl beside the IsOK, Msg, DialogType and ServerIP
 * fields, as in the sample below. Every getter returns its field unchanged, so any of them returns
 * null if its value was never set.
 */
package com.zentaria.iportal.bean;

public class CertificatePicBean {
    /**
     * IsOK : true
     * Msg : kkkk
     * DialogType : 0
     * ServerIP :
     * ImgUrl : baidu.com
     */

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * The only field beyond the four status fields. getImgUrl has no null guard.
     */
    private String ImgUrl;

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

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }
}
