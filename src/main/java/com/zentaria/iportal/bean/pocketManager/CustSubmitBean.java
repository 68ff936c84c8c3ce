/*
 * Holds the reply to a customer submit, which is only IsOK, Msg, DialogType and ServerIP. It
 * overrides CommonResult's Msg accessors, so the base type sees the local Msg.
 */
package com.zentaria.iportal.bean.pocketManager;

import com.alibaba.fastjson.annotation.JSONField;
import com.zentaria.iportal.bean.CommonResult;

public class CustSubmitBean extends CommonResult {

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

    /**
     * ServerIP and DialogType are stored and returned untouched, and are null if absent.
     */
    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }
}
