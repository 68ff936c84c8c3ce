/*
 * Holds an upload response: a string OK flag, a message, and a list of names. It has getters and
 * setters only.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class UppicBean {
    private String IsOK;
    private String Msg;
    private List<String> NameList;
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

    public List<String> getNameList() {
        return NameList;
    }

    public void setNameList(List<String> nameList) {
        NameList = nameList;
    }
}
