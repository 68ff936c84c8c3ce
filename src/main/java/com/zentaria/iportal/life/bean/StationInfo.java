/*
 * Holds one station as an id, a name and a code string; RouteSearchItem carries a list of these.
 */
package com.zentaria.iportal.life.bean;

public class StationInfo {
    private String id;
    private String stationName;//统计站点
    /**
     * The code is a String, not a number, so compare it as text.
     */
    private String code;//0 公司 1公车 2班车

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }


}
