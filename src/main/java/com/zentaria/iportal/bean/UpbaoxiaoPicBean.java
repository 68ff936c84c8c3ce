/*
 * Holds an upload response made of four strings: dialog type, the IsOK flag, a message and a
 * server IP. It has getters and setters only.
 */
package com.zentaria.iportal.bean;

public class UpbaoxiaoPicBean {
    private String DialogType;
    /**
     * The OK flag is a string, so callers compare it as text, not as a boolean.
     */
    private String IsOK;
    private String Msg;
    private String ServerIP;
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

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String dialogType) {
        DialogType = dialogType;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String serverIP) {
        ServerIP = serverIP;
    }
}
