/*
 * Gathers the details of one repair order into a result object that extends CommonResult, so it
 * also carries that class's result fields. It holds a flag, typeId and itemId, empNo, empName and
 * empPhone, and the repair time, type, item, location, error description and picture URL. It also
 * holds isDorm and isWorkerBack markers with a back time and reason, and a list of RepairType
 * choices. Every field except list is a string, and each field has only a plain getter and setter,
 * so nothing here checks or converts values.
 */
package com.zentaria.iportal.repair.bean;

import com.zentaria.iportal.bean.CommonResult;
import java.io.Serializable;
import java.util.List;

public class RepairManageDetail extends CommonResult {

    /**
     * flag is free-form text, and no set of allowed values is enforced here.
     */
    private String flag;
    private String typeId;
    private String itemId;
    private String empNo;
    private String empName;
    private String empPhone;
    private String repairTime;
    private String repairType;
    private String repairItem;
    private String repairLocation;
    private String repairErrordec;
    private String repairPicurl;
    /**
     * isDorm and isWorkerBack are strings, not booleans, so readers must compare text, and an
     * unset value stays null.
     */
    private String isDorm;
    private String isWorkerBack;
    /**
     * backTime and backReason are kept apart from repairTime. All times here are strings, so no
     * date format is parsed or enforced.
     */
    private String backTime;
    private String backReason;
    /**
     * Each RepairType in this list carries its own RepairTypeDetail list and select flag, so this
     * object holds a two-level tree of types and items with the chosen ones marked.
     */
    private List<RepairType> list;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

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

    public String getRepairItem() {
        return repairItem;
    }

    public void setRepairItem(String repairItem) {
        this.repairItem = repairItem;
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

    public String getIsDorm() {
        return isDorm;
    }

    public void setIsDorm(String isDorm) {
        this.isDorm = isDorm;
    }

    public String getIsWorkerBack() {
        return isWorkerBack;
    }

    public void setIsWorkerBack(String isWorkerBack) {
        this.isWorkerBack = isWorkerBack;
    }

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    public String getBackReason() {
        return backReason;
    }

    public void setBackReason(String backReason) {
        this.backReason = backReason;
    }

    public List<RepairType> getList() {
        return list;
    }

    public void setList(List<RepairType> list) {
        this.list = list;
    }

}
