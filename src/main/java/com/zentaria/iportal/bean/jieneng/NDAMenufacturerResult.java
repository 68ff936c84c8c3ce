/*
 * Serializable response of four status strings plus a user name and a company name. Each accessor
 * reads or writes its field directly, and the setters take lower-case parameters, so the
 * capitalised fields are assigned without this.
 */
package com.zentaria.iportal.bean.jieneng;

import java.io.Serializable;

public class NDAMenufacturerResult implements Serializable {

    private String IsOK;
    private String Msg;
    private String ServerIP;
    private String DialogType;
    private String UserName;
    private String CompanyName;

    public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String isOK) {
        IsOK = isOK;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String serverIP) {
        ServerIP = serverIP;
    }

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String dialogType) {
        DialogType = dialogType;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }
}
