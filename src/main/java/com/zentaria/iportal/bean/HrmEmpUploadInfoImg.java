/*
 * Holds the reply to an image upload: the shared top-level IsOK, Msg, DialogType and ServerIP
 * strings plus PicId. Msg goes through the overridden accessors into this class's own field.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class HrmEmpUploadInfoImg extends CommonResult{

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * No initializer, so getPicId returns null when the reply carries no PicId.
     */
    private String PicId;

    public String getIsOK() {
        return IsOK;
    }

    // the reply's IsOK is this field's, read by getIsOK (without the name it fills CommonResult's isOk)
    @JSONField(name = "IsOK")
    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    @Override
    public String getMsg() {
        return Msg;
    }

    @Override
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

    public String getPicId() {
        return PicId;
    }

    /**
     * Assigns without this. because the parameter picId differs in case from the field PicId.
     */
    public void setPicId(String picId) {
        PicId = picId;
    }
}
