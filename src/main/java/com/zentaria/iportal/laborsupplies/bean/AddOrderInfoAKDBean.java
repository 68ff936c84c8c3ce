package com.zentaria.iportal.laborsupplies.bean;

import java.io.Serializable;

/**
 * Reply of the order-creation call: isOK "1" on success, msg the server's text.
 */
public class AddOrderInfoAKDBean implements Serializable {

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
