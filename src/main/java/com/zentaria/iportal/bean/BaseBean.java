package com.zentaria.iportal.bean;

/**
 * Holds only the four status fields IsOK, Msg, DialogType and ServerIP, with no list. Every getter
 * returns an empty string instead of null, so a field that was never set still reads as "".
 */
public class BaseBean {
    /**
     * IsOK : true
     * Msg :
     * DialogType : 0
     * ServerIP :
     */

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;

    public String getIsOK() {
        return IsOK==null?"":IsOK;
    }

    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    public String getMsg() {
        return Msg==null?"":Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getDialogType() {
        return DialogType==null?"":DialogType;
    }

    public void setDialogType(String DialogType) {
        this.DialogType = DialogType;
    }

    public String getServerIP() {
        return ServerIP==null?"":ServerIP;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }
}
