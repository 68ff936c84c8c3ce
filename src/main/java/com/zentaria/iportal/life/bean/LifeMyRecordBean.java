/*
 * Extends CommonResult with one user's ride record: vehicle type, route, station, a running total
 * and the list of RecordItem rides.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LifeMyRecordBean extends CommonResult {

    private static final long serialVersionUID = 1L;
    /**
     * The code is a string, so compare it as text such as "1", not as a number.
     */
    private String carType;//车辆属性1:公车 2:班车
    private String carRoute;//路线
    private String carStation;//站点
    /**
     * The total is a string set independently of list, so it need not equal the number of
     * RecordItem entries held.
     */
    private String ttlTimes;//累计次数
    private List<RecordItem> list;//搭车记录

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarRoute() {
        return carRoute;
    }

    public void setCarRoute(String carRoute) {
        this.carRoute = carRoute;
    }

    public String getCarStation() {
        return carStation;
    }

    public void setCarStation(String carStation) {
        this.carStation = carStation;
    }

    public String getTtlTimes() {
        return ttlTimes;
    }

    public void setTtlTimes(String ttlTimes) {
        this.ttlTimes = ttlTimes;
    }

    public List<RecordItem> getList() {
        return list;
    }

    public void setList(List<RecordItem> list) {
        this.list = list;
    }

}
