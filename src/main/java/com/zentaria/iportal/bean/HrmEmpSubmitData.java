/*
 * Holds the reply to a data submission, which carries only the top-level IsOK, Msg, DialogType and
 * ServerIP strings and no List. The Msg accessors override CommonResult's so either view reads
 * this class's Msg field, and every field stays null until its setter runs.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class HrmEmpSubmitData extends CommonResult{

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;

    public String getIsOK() {
        return IsOK;
    }

    // named, or fastjson puts the reply's IsOK into CommonResult's isOk, which getIsOK() does not read
    @JSONField(name = "IsOK")
    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    @Override
    public String getMsg() {
        return Msg;
    }

    @Override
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
