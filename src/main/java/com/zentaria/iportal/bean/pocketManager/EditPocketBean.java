/*
 * Holds an edit-entry reply: status fields plus a show type, title, icon, menu id, parameters and
 * two format strings, each stored as given. It does not extend CommonResult, so none of these
 * values can be reached through that type.
 */
package com.zentaria.iportal.bean.pocketManager;

public class EditPocketBean  {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * Every getter returns null for an unset value; there is no empty-string default.
     */
    private String ShowType;
    private String Title;
    private String Icon;
    private String MenuId;
    /**
     * Parms is a single string, and nothing here splits or decodes it.
     */
    private String Parms;
    /**
     * ArgsFmt and TitleFmt share names with fields of CustDetailBean.ListBean, but they are
     * separate copies kept as raw text.
     */
    private String ArgsFmt;
    private String TitleFmt;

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

    public String getShowType() {
        return ShowType;
    }

    public void setShowType(String ShowType) {
        this.ShowType = ShowType;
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

    public String getArgsFmt() {
        return ArgsFmt;
    }

    public void setArgsFmt(String ArgsFmt) {
        this.ArgsFmt = ArgsFmt;
    }

    public String getTitleFmt() {
        return TitleFmt;
    }

    public void setTitleFmt(String TitleFmt) {
        this.TitleFmt = TitleFmt;
    }

    public String getParms() {
        return Parms;
    }

    public void setParms(String Parms) {
        this.Parms = Parms;
    }
}
