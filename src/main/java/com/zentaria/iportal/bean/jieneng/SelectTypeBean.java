/*
 * Holds four status strings plus a list of name/item pairs, each pair stored as two Strings behind
 * plain getters and setters with no checks. The list and every String read as null until set, and
 * setList keeps the caller's list reference rather than a copy.
 */
package com.zentaria.iportal.bean.jieneng;

import java.util.List;

public class SelectTypeBean {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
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
     * One pair; PromotionTypeName and PromotionTypeItem are set independently, so either may be
     * null while the other holds a value.
     */
    public static class ListBean {

        private String PromotionTypeName;
        private String PromotionTypeItem;

        public String getPromotionTypeName() {
            return PromotionTypeName;
        }

        public void setPromotionTypeName(String PromotionTypeName) {
            this.PromotionTypeName = PromotionTypeName;
        }

        public String getPromotionTypeItem() {
            return PromotionTypeItem;
        }

        public void setPromotionTypeItem(String PromotionTypeItem) {
            this.PromotionTypeItem = PromotionTypeItem;
        }
    }
}
