/*
 * One entry of five strings (code, ddm, state, time and title) and a boolean show, each read and
 * written directly.
 */
package com.zentaria.iportal.bean;

public class RechargeNoteRightBean {

    private String code;
    private String ddm;
    /**
     * show is the only primitive field in this class, so a new instance starts with false rather
     * than null, and its getter is isShow, which makes the bean property show.
     */
    private boolean show;
    private String state;
    private String time;
    private String title;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDdm() {
        return ddm;
    }

    public void setDdm(String ddm) {
        this.ddm = ddm;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
