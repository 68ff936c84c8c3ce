/*
 * Holds two plain strings, content and msg, with no base class and no checks; either stays null
 * until set.
 */
package com.zentaria.iportal.bean;

public class GetWeatherBean {

    private String content;
    private String msg;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
