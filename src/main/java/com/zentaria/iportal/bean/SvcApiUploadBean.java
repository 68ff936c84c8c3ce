/*
 * Upload result that adds a dialog type and a server address string to what CommonResult carries;
 * both are stored as text without checks and are null until set.
 */
package com.zentaria.iportal.bean;

public class SvcApiUploadBean extends CommonResult {

    /**
     * IsOK : 1
     * Msg : 文件上传成功
     * IpId : 0000000000000001
     * DialogType : 0
     * ServerIP : 172.16.9.73
     */

    private String DialogType;
    private String ServerIP;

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
}
