/*
 * CommonResult subclass holding three string fields, DialogType, ServerIP and Num, each with a
 * plain getter and setter. Num is stored as text, so a caller must parse it before using it as a
 * number.
 */
package com.zentaria.iportal.secondhandmarket.message.bean;

import com.zentaria.iportal.bean.CommonResult;

public class GetFriendApplyNum extends CommonResult {

    private String DialogType;
    private String ServerIP;
    private String Num;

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

    public String getNum() {
        return Num;
    }

    public void setNum(String Num) {
        this.Num = Num;
    }
}
