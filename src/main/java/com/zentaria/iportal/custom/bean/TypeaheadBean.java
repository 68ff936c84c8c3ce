/*
 * A server reply holding the status fields isOk, msg and time, all kept as strings, and a list of
 * QuestionItemBean questions; the reply serializes as a whole because its list elements are
 * Serializable too.
 */
package com.zentaria.iportal.custom.bean;

import java.io.Serializable;
import java.util.List;

public class TypeaheadBean implements Serializable {

    private String isOk;
    private String msg;
    private String time;
    private List<QuestionItemBean> list;

    public String getIsOk() {
        return isOk;
    }

    public void setIsOk(String isOk) {
        this.isOk = isOk;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<QuestionItemBean> getList() {
        return list;
    }

    public void setList(List<QuestionItemBean> list) {
        this.list = list;
    }

}
