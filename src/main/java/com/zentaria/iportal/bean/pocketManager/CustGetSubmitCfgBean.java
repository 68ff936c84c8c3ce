/*
 * Holds the submit-settings reply: the usual status fields plus ImgCnt. Its Msg accessors are
 * routed to the local field instead of CommonResult's.
 */
package com.zentaria.iportal.bean.pocketManager;

import com.alibaba.fastjson.annotation.JSONField;
import com.zentaria.iportal.bean.CommonResult;

public class CustGetSubmitCfgBean extends CommonResult{

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * A count held as text and never converted here, so a caller wanting a number must parse it
     * and handle null.
     */
    private String ImgCnt;

    public String getIsOK() {
        return IsOK;
    }

    // named, or fastjson puts the reply's IsOK into CommonResult's isOk, which getIsOK() does not read
    @JSONField(name = "IsOK")
    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    /**
     * Overrides CommonResult, so Msg is read from this class.
     */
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

    public String getImgCnt() {
        return ImgCnt;
    }

    public void setImgCnt(String ImgCnt) {
        this.ImgCnt = ImgCnt;
    }
}
