/*
 * Holds a status result (IsOK, Msg, DialogType, ServerIP, all strings) and a list of ListBean
 * entries, each with a tip plus a type name and its id. Every accessor only reads or writes its
 * field, apart from the null guard in getTip.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class HospitalMessage{

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * Null until setList runs. The field shares its name with java.util.List, and Java picks by
     * context, so List in type positions still means the interface.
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

        private String Tip;

        /**
         * Gives "" for an unset tip, so callers need no null check here; getHospitalType and
         * getHospitalTypeId can still return null.
         */
        public String getTip() {
            return Tip==null ? "" : Tip;
        }

        public void setTip(String tip) {
            Tip = tip;
        }

        private String HospitalType;
        private String HospitalTypeId;

        public String getHospitalTypeId() {
            return HospitalTypeId;
        }

        public void setHospitalTypeId(String hospitalTypeId) {
            HospitalTypeId = hospitalTypeId;
        }

        public String getHospitalType() {
            return HospitalType;
        }

        public void setHospitalType(String hospitalType) {
            HospitalType = hospitalType;
        }
    }
}
