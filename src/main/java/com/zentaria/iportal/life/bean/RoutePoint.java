/*
 * Pairs a stop name with a stop time as two strings; LifeWalkDetailBean keeps these in order as
 * its list.
 */
package com.zentaria.iportal.life.bean;

public class RoutePoint {
    private String stopName;//站点
    private String stopTime;//时间

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }


}
