package com.zentaria.iportal.bean;

/**
 * A device the account has signed in on, as the device-lock screen lists it: its model and the
 * time of its last sign-in.
 */
public class DeviceLockInfo {

    private String model;
    private String loginTime;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

}
