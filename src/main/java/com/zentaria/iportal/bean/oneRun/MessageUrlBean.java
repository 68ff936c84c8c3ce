/*
 * Holds four status strings plus IsShow, MessageUrl and LetterUndertaking, each behind a getter
 * and setter with no checks. IsShow is kept as text rather than a boolean, so callers compare its
 * String value.
 */
package com.zentaria.iportal.bean.oneRun;

//获取一跑模块承诺函和选择一跑的时候是否需要弹出信息
public class MessageUrlBean {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    private String IsShow;
    private String MessageUrl;
    private String LetterUndertaking;

    public String getLetterUndertaking() {
        // Unlike the other getters in this class, this one turns a null field into an empty
        // String, so callers can use the result without a null check; the stored field itself
        // stays null.
        return LetterUndertaking==null?"":LetterUndertaking;
    }

    public void setLetterUndertaking(String letterUndertaking) {
        LetterUndertaking = letterUndertaking;
    }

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

    public String getIsShow() {
        return IsShow;
    }

    public void setIsShow(String IsShow) {
        this.IsShow = IsShow;
    }

    public String getMessageUrl() {
        return MessageUrl;
    }

    public void setMessageUrl(String MessageUrl) {
        this.MessageUrl = MessageUrl;
    }
}
