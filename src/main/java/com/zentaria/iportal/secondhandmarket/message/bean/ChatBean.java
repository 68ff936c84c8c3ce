/*
 * CommonResult subclass that carries a list of ChatItemBean entries; the list is null until
 * setList is called.
 */
package com.zentaria.iportal.secondhandmarket.message.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class ChatBean extends CommonResult {

    private List<ChatItemBean> list;

    public List<ChatItemBean> getList() {
        return list;
    }

    public void setList(List<ChatItemBean> list) {
        this.list = list;
    }
}
