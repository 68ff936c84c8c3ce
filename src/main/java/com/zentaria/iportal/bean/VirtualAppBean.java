/*
 * Holds a response made of four status strings plus a list of entries, each entry carrying an int
 * id, a name and a package string. Getters return the stored references and setters store what
 * they are given with no checks, so any change made to the list returned by getList is seen by
 * this object too.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class VirtualAppBean {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * Named List like its type; Java keeps field names and type names apart, so List<ListBean> in
     * the accessors still means java.util.List.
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
     * Entry type of the list; Id is 0 and the two strings are null when never set.
     */
    public static class ListBean {

        private int Id;
        private String AppName;
        private String AppPackage;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getAppName() {
            return AppName;
        }

        public void setAppName(String AppName) {
            this.AppName = AppName;
        }

        public String getAppPackage() {
            return AppPackage;
        }

        public void setAppPackage(String AppPackage) {
            this.AppPackage = AppPackage;
        }
    }
}
