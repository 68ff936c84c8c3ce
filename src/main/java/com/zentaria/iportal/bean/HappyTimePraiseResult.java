/*
 * Result of a praise call: a resFlag string and a serverIp string on top of the CommonResult
 * fields, neither checked nor parsed here.
 */
package com.zentaria.iportal.bean;

public class HappyTimePraiseResult extends CommonResult {

    private String resFlag;
    private String serverIp;

    public String getResFlag() {
        return resFlag;
    }

    public void setResFlag(String resFlag) {
        this.resFlag = resFlag;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }
}
