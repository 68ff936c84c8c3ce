/*
 * Holder of a car line with its identifier, start and end stations and route points. The list is
 * written by setStationList but read by getRouteList, and comes back as the same reference it was
 * given, so changes to it show through.
 */
package com.zentaria.iportal.life.bean;

import java.util.List;

/**
 * One shuttle car line and its stops.
 */
public class CarItem {

    private String carId;
    private String startStation;
    private String endStation;
    /**
     * Null until setStationList runs.
     */
    private List<RoutePoint> routeList;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public List<RoutePoint> getRouteList() {
        return routeList;
    }

    public void setStationList(List<RoutePoint> routeList) {
        this.routeList = routeList;
    }
}
