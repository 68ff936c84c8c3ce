/*
 * Holds a response of four status strings plus a list of entries pairing an int Id with a CodeDesc
 * string; all accessors read or write fields directly.
 */
package com.zentaria.iportal.bean.jieneng;

import java.util.List;

public class FactoryBean {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * Named List like its type; Java keeps field names and type names apart, so List<ListBean>
     * below still means java.util.List.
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
     * List entry; Id is 0 and CodeDesc is null until set.
     */
    public static class ListBean {

        private int Id;
        private String CodeDesc;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getCodeDesc() {
            return CodeDesc;
        }

        public void setCodeDesc(String CodeDesc) {
            this.CodeDesc = CodeDesc;
        }
    }
}
