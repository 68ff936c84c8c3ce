/*
 * Adds to CommonResult one list of IMMessage, held by reference through its getter and setter and
 * null until set.
 */
package com.zentaria.iportal.circle.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * The stored chat messages of a user.
 */
public class ChatRecordResult extends CommonResult {

    private List<IMMessage> list;

    public List<IMMessage> getList() {
        return list;
    }

    public void setList(List<IMMessage> list) {
        this.list = list;
    }
}
