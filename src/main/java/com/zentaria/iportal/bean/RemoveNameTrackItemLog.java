/*
 * One sign-log row of RemoveNameTrack: an operation time, a route description and a route flag,
 * all text.
 */
package com.zentaria.iportal.bean;

public class RemoveNameTrackItemLog {

    private String OPT_TIME;
    private String ROUTE_DESC;
    private String ROUTE_FLAG;

    /**
     * Under JavaBeans naming, getOPT_TIME gives the property "OPT_TIME" unchanged, since its first
     * two letters are capitals.
     */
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
