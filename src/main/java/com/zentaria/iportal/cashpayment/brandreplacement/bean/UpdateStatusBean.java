package com.zentaria.iportal.cashpayment.brandreplacement.bean;

import java.io.Serializable;

public class UpdateStatusBean implements Serializable {

    private String isOK;
    private String msg;

    public String getIsOK() {
        return isOK;
    }

    public void setIsOK(String isOK) {
        this.isOK = isOK;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
