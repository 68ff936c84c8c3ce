/*
 * One sign-off step of LeaveFormTrackingResult: optTime, routeDesc and routeFlag, the camelCase
 * twin of the OPT_TIME, ROUTE_DESC and ROUTE_FLAG fields of LeaveApplicationTraceNode.
 */
package com.zentaria.iportal.bean;

public class LeaveSignLog {

    private String optTime;
    private String routeDesc;
    private String routeFlag;

    public String getOptTime() {
        return optTime;
    }

    public void setOptTime(String optTime) {
        this.optTime = optTime;
    }

    public String getRouteDesc() {
        return routeDesc;
    }

    public void setRouteDesc(String routeDesc) {
        this.routeDesc = routeDesc;
    }

    public String getRouteFlag() {
        return routeFlag;
    }

    public void setRouteFlag(String routeFlag) {
        this.routeFlag = routeFlag;
    }
}
