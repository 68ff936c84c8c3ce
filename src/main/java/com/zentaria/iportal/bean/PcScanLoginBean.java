package com.zentaria.iportal.bean;

/**
 * The portal's answer to a PC scan-login confirmation (OneIDLogIn): IsOK "1" when the PC session
 * was let in, otherwise Msg says why.
 */
public class PcScanLoginBean {
    private String IsOK;
    private String Msg;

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
}
