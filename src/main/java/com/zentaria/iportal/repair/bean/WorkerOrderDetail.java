/*
 * Carries the details of one repair order as a result object extending CommonResult: empNo,
 * empName and empPhone, and the repair time, type, location, error description and picture URL. It
 * holds a narrower set of the same-named fields in RepairManageDetail, leaving out the flag, ids,
 * item, back fields and type list. Every field is a string with a plain getter and setter.
 */
package com.zentaria.iportal.repair.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.io.Serializable;

public class WorkerOrderDetail extends CommonResult {

    private String empNo;
    private String empName;
    private String empPhone;
    /**
     * repairTime is a string, so no date format is parsed or enforced.
     */
    private String repairTime;
    private String repairType;
    private String repairLocation;
    private String repairErrordec;
    private String repairPicurl;

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpPhone() {
        return empPhone;
    }

    public void setEmpPhone(String empPhone) {
        this.empPhone = empPhone;
    }

    public String getRepairTime() {
        return repairTime;
    }

    public void setRepairTime(String repairTime) {
        this.repairTime = repairTime;
    }

    public String getRepairType() {
        return repairType;
    }

    public void setRepairType(String repairType) {
        this.repairType = repairType;
    }

    public String getRepairLocation() {
        return repairLocation;
    }

    public void setRepairLocation(String repairLocation) {
        this.repairLocation = repairLocation;
    }

    public String getRepairErrordec() {
        return repairErrordec;
    }

    public void setRepairErrordec(String repairErrordec) {
        this.repairErrordec = repairErrordec;
    }

    public String getRepairPicurl() {
        return repairPicurl;
    }

    public void setRepairPicurl(String repairPicurl) {
        this.repairPicurl = repairPicurl;
    }

}
