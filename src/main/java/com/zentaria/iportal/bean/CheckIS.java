/*
 * Holds a review status, its message and a Valid flag as strings, and is Serializable. Each getter
 * turns null into an empty string, so an unset field reads as "".
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * 审核信息
 */

public class CheckIS implements Serializable{
    /**
     * 审核状态
     */
    private String IsOK;
    /**
     * 签核状态信息
     */
    private String Msg;
    /**
     * 是否允许修改
     */
    private String Valid;

    public String getIsOK() {
        return IsOK==null?"":IsOK;
    }

    public void setIsOK(String isOK) {
        IsOK = isOK;
    }

    public String getMsg() {
        return Msg==null?"":Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getValid() {
        return Valid==null?"":Valid;
    }

    public void setValid(String valid) {
        Valid = valid;
    }
}
