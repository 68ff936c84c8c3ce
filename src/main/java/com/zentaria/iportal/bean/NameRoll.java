/*
 * Holds one roster entry as ten separate String fields. Each field has its own getter and setter
 * that store and return the value as given, with no checks or conversion, so any field may be null
 * until it is set. The class implements Serializable but declares no serialVersionUID, so Java
 * computes the serial form from the class shape. Adding or removing a field therefore stops copies
 * serialized earlier from reading back.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

public class NameRoll implements Serializable {
    private String RollId; //名單主表流水號
    private String EmpName; //部屬員工姓名
    private String EmpSex; //部屬員工性別
    private String TravelNo; //值勤單號
    private String SetNo; //班別
    /**
     * StatusFlag and StatusDesc are stored separately and nothing here keeps them consistent, so
     * code that changes one must also set the other.
     */
    private String StatusFlag; //核准狀態
    private String StatusDesc; //核准狀態名稱
    private String EmpNo; //部屬員工工號
    private String Remark; //備註
    private String EmpPhone;//員工電話號碼 格式：兩碼國碼-手機號碼

    public String getRollId() {
        return RollId;
    }

    public void setRollId(String rollId) {
        RollId = rollId;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public String getEmpSex() {
        return EmpSex;
    }

    public void setEmpSex(String empSex) {
        EmpSex = empSex;
    }

    public String getTravelNo() {
        return TravelNo;
    }

    public void setTravelNo(String travelNo) {
        TravelNo = travelNo;
    }

    public String getSetNo() {
        return SetNo;
    }

    public void setSetNo(String setNo) {
        SetNo = setNo;
    }

    public String getStatusFlag() {
        return StatusFlag;
    }

    public void setStatusFlag(String statusFlag) {
        StatusFlag = statusFlag;
    }

    public String getStatusDesc() {
        return StatusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        StatusDesc = statusDesc;
    }

    public String getEmpNo() {
        return EmpNo;
    }

    public void setEmpNo(String empNo) {
        EmpNo = empNo;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getEmpPhone() {
        return EmpPhone;
    }

    public void setEmpPhone(String empPhone) {
        EmpPhone = empPhone;
    }
}
