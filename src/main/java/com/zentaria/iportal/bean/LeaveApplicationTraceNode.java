/*
 * One step of a leave application's route: the form code and status, the time of the action, and a
 * route description with its flag, all kept as upper-case string fields.
 */
package com.zentaria.iportal.bean;

public class LeaveApplicationTraceNode {

    private String FORM_CODE;
    private String FORM_STATUS;
    /**
     * OPT_TIME is text, so ordering steps by it relies on a fixed, zero-padded time format;
     * nothing here sorts or parses it.
     */
    private String OPT_TIME;
    private String ROUTE_DESC;
    private String ROUTE_FLAG;

    public String getFORM_CODE() {
        return FORM_CODE;
    }

    public void setFORM_CODE(String FORM_CODE) {
        this.FORM_CODE = FORM_CODE;
    }

    public String getFORM_STATUS() {
        return FORM_STATUS;
    }

    public void setFORM_STATUS(String FORM_STATUS) {
        this.FORM_STATUS = FORM_STATUS;
    }

    public String getOPT_TIME() {
        return OPT_TIME;
    }

    public void setOPT_TIME(String OPT_TIME) {
        this.OPT_TIME = OPT_TIME;
    }

    public String getROUTE_DESC() {
        return ROUTE_DESC;
    }

    public void setROUTE_DESC(String ROUTE_DESC) {
        this.ROUTE_DESC = ROUTE_DESC;
    }

    public String getROUTE_FLAG() {
        return ROUTE_FLAG;
    }

    public void setROUTE_FLAG(String ROUTE_FLAG) {
        this.ROUTE_FLAG = ROUTE_FLAG;
    }
}
