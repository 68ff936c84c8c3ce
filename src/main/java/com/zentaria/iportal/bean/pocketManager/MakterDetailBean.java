/*
 * Holds a detail reply: status fields plus a title, icon, menu id, arguments and an apply link,
 * all strings set and read back unchanged. It neither extends CommonResult nor is Parcelable. No
 * getter supplies a default, so absent values stay null.
 */
package com.zentaria.iportal.bean.pocketManager;

public class MakterDetailBean {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    private String Title;
    private String Icon;
    private String MenuId;
    /**
     * Args is kept as one raw string, and nothing here splits or checks it.
     */
    private String Args;
    /**
     * ApplyUrl is returned exactly as stored, with no check that it forms a valid link.
     */
    private String ApplyUrl;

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

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public String getMenuId() {
        return MenuId;
    }

    public void setMenuId(String MenuId) {
        this.MenuId = MenuId;
    }

    public String getArgs() {
        return Args;
    }

    public void setArgs(String Args) {
        this.Args = Args;
    }

    public String getApplyUrl() {
        return ApplyUrl;
    }

    public void setApplyUrl(String ApplyUrl) {
        this.ApplyUrl = ApplyUrl;
    }
}
