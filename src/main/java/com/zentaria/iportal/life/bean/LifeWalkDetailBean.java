/*
 * Extends CommonResult with the detail of one vehicle line: plate, service days, schedule text,
 * picture, current position, riding rules, driver and phone, start and end stations, a GPS point
 * and the list of RoutePoint stops with times. Flags and times are all strings, so callers compare
 * them as text.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class LifeWalkDetailBean extends CommonResult {
    private static final long serialVersionUID = 1L;
    private String carNo;//车辆号牌
    private String week;//周一、周二、周三、周四、周五
    private String classLine;//班车班次时间信息
    private String carPic;//车辆图片
    private String carPosition;//车辆当前位置信息
    private String carRule;//乘车规则
    /**
     * Only "0" and "1" are described; any other string, including null, matches neither, so a
     * check against one value should not assume the other.
     */
    private String openGPSFlag;//0 管理员未开启 1管理员已开启
    /**
     * One string holds both ends of the span, so splitting it into start and end is left to
     * readers.
     */
    private String timeSpan;//09:00--10:00
    private String driver;//司机姓名
    private String driTel;//司机电话
    private String startStation;//起点站
    private String endStation;//终点站
    /**
     * Nothing here assigns a starting value, so until set the field reads as null.
     */
    private String carState;//车辆状态 0:服务中 1停运 默认1
    /**
     * Single GpsInfo object held by reference; it stays null until setGps is called.
     */
    private GpsInfo gps;//该班车所在点的gps 地图定位用
    /**
     * Stops keep the order of the given list, each a RoutePoint pairing a stop name with its time.
     */
    private List<RoutePoint> list;//用户的班车站的班车时间信息

    public String getClassLine() {
        return classLine;
    }

    public String getCarPic() {
        return carPic;
    }

    public void setCarPic(String carPic) {
        this.carPic = carPic;
    }

    public String getCarPosition() {
        return carPosition;
    }

    public void setCarPosition(String carPosition) {
        this.carPosition = carPosition;
    }

    public String getCarRule() {
        return carRule;
    }

    public void setCarRule(String carRule) {
        this.carRule = carRule;
    }

    public String getOpenGPSFlag() {
        return openGPSFlag;
    }

    public void setOpenGPSFlag(String openGPSFlag) {
        this.openGPSFlag = openGPSFlag;
    }

    public void setClassLine(String classLine) {
        this.classLine = classLine;
    }

    public String getCarState() {
        return carState;
    }

    public void setCarState(String carState) {
        this.carState = carState;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(String timeSpan) {
        this.timeSpan = timeSpan;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getDriTel() {
        return driTel;
    }

    public void setDriTel(String driTel) {
        this.driTel = driTel;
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

    public GpsInfo getGps() {
        return gps;
    }

    public void setGps(GpsInfo gps) {
        this.gps = gps;
    }

    public List<RoutePoint> getList() {
        return list;
    }

    public void setList(List<RoutePoint> list) {
        this.list = list;
    }


}
