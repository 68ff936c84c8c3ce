/*
 * Holds one response made of four status strings and a list of display entries, each entry a
 * ListBean of seven strings describing how one item is shown. All state lives in private fields
 * that are read and written only through the matching getter and setter pairs. No method checks or
 * converts a value, so nulls and any text pass through unchanged.
 */
package com.zentaria.iportal.bean;

import java.util.List;

@SuppressWarnings("all")
public class PocketShowStyle {
    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * The field is named List, the same as its type. Java keeps field names and type names apart,
     * so this declaration compiles, and inside the class the bare name List refers to the field.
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

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through getList.
     */
    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public static class ListBean {
        private String ShowType;
        private String ShowTypeName;
        private String TitleFmt;
        private String Icon;
        private String MenuId;
        private String CfgId;
        private String ArgsFmt;

        public String getShowType() {
            return ShowType;
        }

        public void setShowType(String ShowType) {
            this.ShowType = ShowType;
        }

        public String getShowTypeName() {
            return ShowTypeName;
        }

        public void setShowTypeName(String ShowTypeName) {
            this.ShowTypeName = ShowTypeName;
        }

        public String getTitleFmt() {
            return TitleFmt;
        }

        public void setTitleFmt(String TitleFmt) {
            this.TitleFmt = TitleFmt;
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

        public String getCfgId() {
            return CfgId;
        }

        public void setCfgId(String CfgId) {
            this.CfgId = CfgId;
        }

        public String getArgsFmt() {
            return ArgsFmt;
        }

        public void setArgsFmt(String ArgsFmt) {
            this.ArgsFmt = ArgsFmt;
        }
    }
}
