/*
 * Holds one location as longitude, latitude and address strings; LifeWalkDetailBean holds one in
 * its gps field.
 */
package com.zentaria.iportal.life.bean;

public class GpsInfo {
    /**
     * Both coordinates are strings, so parsing and range checks are left to whoever reads them.
     */
    private String longitude;//经度
    private String latitude;//纬度
    private String address;//可存放路线名称

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }


}
