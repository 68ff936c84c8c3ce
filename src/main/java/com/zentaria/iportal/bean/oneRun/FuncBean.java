/*
 * Holds four status strings and a Func string as plain fields with getters and setters, all null
 * until set. It implements Serializable, so an instance can be written with standard Java
 * serialization, and all five fields are Strings, which serialize by default.
 */
package com.zentaria.iportal.bean.oneRun;

import java.io.Serializable;

//获取报备维护附件 返回
public class FuncBean implements Serializable{

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    private String Func;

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

    public String getFunc() {
        return Func;
    }

    public void setFunc(String Func) {
        this.Func = Func;
    }
}
