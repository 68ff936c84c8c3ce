/*
 * Maps a response holding a status, a message, a dialog type, a server address string and a list
 * of entries, each a ListBean with an icon, a title, a title colour and a menu id. All values are
 * Strings reached through plain accessors.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class HomeXuanfuBean {

    private String IsOK;
    private String Msg;
    /**
     * DialogType and ServerIP are kept as text and stay null when absent; nothing here checks
     * their values.
     */
    private String DialogType;
    private String ServerIP;
    /**
     * Named List like its type; in expressions Java resolves List to this field, or to the
     * parameter inside setList, so the code compiles.
     */
    private List<ListBean> List;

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

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * One entry. TitleColor is a String, so the caller parses it before use, and a missing field
     * reads as null.
     */
    public static class ListBean {

        private String Icon;
        private String Title;
        private String TitleColor;
        private String MenuId;

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getTitleColor() {
            return TitleColor;
        }

        public void setTitleColor(String TitleColor) {
            this.TitleColor = TitleColor;
        }

        public String getMenuId() {
            return MenuId;
        }

        public void setMenuId(String MenuId) {
            this.MenuId = MenuId;
        }
    }
}
