/*
 * Serializable bean for one step of a form's sign log, holding three Strings with no checks.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;

/**
 * One sign-log row of a form in progress: OPT_TIME, ROUTE_DESC and ROUTE_FLAG.
 */
public class RouteDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as a String and never parsed into a date, so ordering or formatting it is left to the
     * reader.
     */
    private String optTime;
    private String desc;
    private String flag;

    public String getOptTime() {
        return optTime;
    }

    public void setOptTime(String optTime) {
        this.optTime = optTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

}
