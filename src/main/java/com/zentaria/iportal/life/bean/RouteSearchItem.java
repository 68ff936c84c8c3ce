/*
 * Holds one search result as a name, a type string and its list of StationInfo stations;
 * LifeWalkSearchBean returns a list of these.
 */
package com.zentaria.iportal.life.bean;

import java.util.List;

public class RouteSearchItem {
    private String name;
    /**
     * The type is a plain string with no fixed set of values in this class.
     */
    private String type;
    private List<StationInfo> stations;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<StationInfo> getStations() {
        return stations;
    }

    public void setStations(List<StationInfo> stations) {
        this.stations = stations;
    }


}
