/*
 * Serializable reply to a card submission. Unlike the other response beans it does not extend
 * CommonResult and carries its own IsOK and Msg strings, along with DialogType, ServerIP and the
 * last card time.
 */
package com.zentaria.iportal.move.bean;

import java.io.Serializable;

public class SubmitCardBean implements Serializable {
    /**
     * IsOK : true
     * Msg :
     * DialogType : 1
     */

    private String IsOK;
    private String Msg;
    /**
     * DialogType also appears in GetInitDataBean, whose comment gives 0 and 1 as its values.
     */
    private String DialogType;
    private String ServerIP;
    private String lastCardTime;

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

    public void setServerIP(String serverIP) {
        ServerIP = serverIP;
    }

    public String getLastCardTime() {
        return lastCardTime;
    }

    public void setLastCardTime(String lastCardTime) {
        this.lastCardTime = lastCardTime;
    }
}
