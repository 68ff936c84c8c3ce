/*
 * Holds a parsed reply that lists document types, next to the IsOK, Msg, DialogType and ServerIP
 * fields. Each ListBean has a Tip, an Id and a CodeDesc1, as in the sample below. Unlike
 * BaobeiPicUpBean, this class is not Serializable.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class BaobeiStyleMessage {
    /**
     * IsOK : true
     * Msg :
     * DialogType : 0
     * ServerIP :
     * List : [{"Tip":"请上传户口本照片","Id":"01","CodeDesc1":"户口本"},{"Tip":"请上传机构证明","Id":"02","CodeDesc1":"就读学校证明"}]
     */

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * Stores the raw list reference. getList returns it unchanged and can return null if setList
     * was never called.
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
     * Every getter in this item class turns null into an empty string, so callers can use the text
     * without null checks.
     */
    public static class ListBean {
        /**
         * Tip : 请上传户口本照片
         * Id : 01
         * CodeDesc1 : 户口本
         */

        private String Tip;
        private String Id;
        private String CodeDesc1;

        public String getTip() {
            return Tip==null?"":Tip;
        }

        public void setTip(String Tip) {
            this.Tip = Tip;
        }

        public String getId() {
            // Id is kept as text, so a code such as "01" keeps its leading zero, and a missing Id
            // reads as "".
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
