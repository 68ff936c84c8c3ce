/*
 * Extends CommonResult with one employee's travel dormitory query result: employee number and
 * name, destination factory, stay and check-in text, help contact, bedding, contact phone and
 * name, duty phone, address and status. Unlike the other CommonResult subclasses here it holds no
 * list, only twelve strings, each stored as given with no checks.
 */
package com.zentaria.iportal.life.bean;

import com.zentaria.iportal.bean.CommonResult;

public class LifeTravelDormitoryQueryDetail extends CommonResult {
    private static final long serialVersionUID = 1L;
    private String empNo;
    private String empName;
    private String travelFactory;
    private String liveInfo;
    private String checkinInfo;
    /**
     * The field is contacthelp in lower case, so its accessors are getContacthelp and
     * setContacthelp, not getContactHelp.
     */
    private String contacthelp;
    private String bedClothes;
    private String contactTel;
    private String contactEmpName;
    private String dutyTel;
    private String liveAddress;
    /**
     * liveStatus is a free string; this class sets no default and defines no allowed values.
     */
    private String liveStatus;

    public String getLiveAddress() {
        return liveAddress;
    }

    public void setLiveAddress(String liveAddress) {
        this.liveAddress = liveAddress;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getBedClothes() {
        return bedClothes;
    }

    public void setBedClothes(String bedClothes) {
        this.bedClothes = bedClothes;
    }

    public String getCheckinInfo() {
        return checkinInfo;
    }

    public void setCheckinInfo(String checkinInfo) {
        this.checkinInfo = checkinInfo;
    }

    public String getContactEmpName() {
        return contactEmpName;
    }

    public void setContactEmpName(String contactEmpName) {
        this.contactEmpName = contactEmpName;
    }

    public String getContacthelp() {
        return contacthelp;
    }

    public void setContacthelp(String contacthelp) {
        this.contacthelp = contacthelp;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getDutyTel() {
        return dutyTel;
    }

    public void setDutyTel(String dutyTel) {
        this.dutyTel = dutyTel;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(String liveInfo) {
        this.liveInfo = liveInfo;
    }

    public String getTravelFactory() {
        return travelFactory;
    }

    public void setTravelFactory(String travelFactory) {
        this.travelFactory = travelFactory;
    }

    /**
     * Static accessor for the fixed serialVersionUID, always 1L; it reads no instance state and so
     * can be called without an object.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }


}
