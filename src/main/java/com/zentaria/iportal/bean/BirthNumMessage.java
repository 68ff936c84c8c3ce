/*
 * Holds a parsed reply of Id and CodeDesc1 pairs for a choice list, as in the sample below, next
 * to IsOK, Msg, DialogType and ServerIP. The outer getters return their fields as set, null
 * included, while the ListBean getters turn null into an empty string.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class BirthNumMessage {
    /**
     * IsOK : true
     * Msg :
     * DialogType : 0
     * ServerIP :
     * List : [{"Id":"20","CodeDesc1":"一胎"},{"Id":"21","CodeDesc1":"二胎"},{"Id":"22","CodeDesc1":"三胎"}]
     */

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * Null until setList runs, because no empty list is created by default.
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

    public static class ListBean {
        /**
         * Id : 20
         * CodeDesc1 : 一胎
         */

        private String Id;
        private String CodeDesc1;

        public String getId() {
            // Id is kept as text, so the sample value "20" comes back as that string, and as ""
            // when it is null.
            return Id==null?"":Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getCodeDesc1() {
            return CodeDesc1==null?"":CodeDesc1;
        }

        public void setCodeDesc1(String CodeDesc1) {
            this.CodeDesc1 = CodeDesc1;
        }
    }
}
