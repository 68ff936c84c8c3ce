/*
 * Extends CommonResult with the EmpNo and EmpIdCard values, a dialog type, the Lp value, a remark
 * URL and a list of BankObject entries, all kept as received.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class EmpSalaryCardInfo extends CommonResult{
    private String EmpNo;

    private String EmpIdCard;

    private String DialogType;

    private String Lp;

    private List<BankObject> bankObjects;

    private String remarkUrl;

    public String getRemarkUrl() {
        return remarkUrl;
    }

    public void setRemarkUrl(String remarkUrl) {
        this.remarkUrl = remarkUrl;
    }

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String dialogType) {
        DialogType = dialogType;
    }

    public String getEmpNo() {
        return EmpNo;
    }

    public void setEmpNo(String empNo) {
        EmpNo = empNo;
    }

    public String getLp() {
        return Lp;
    }

    public void setLp(String lp) {
        Lp = lp;
    }


    /**
     * The JSON key List is mapped to bankObjects on both the getter and the setter, so fastjson
     * reads and writes that key rather than bankObjects.
     */
    @JSONField(name = "List")
    public List<BankObject> getBankObjects() {
        return bankObjects;
    }

    @JSONField(name = "List")
    public void setBankObjects(List<BankObject> bankObjects) {
        this.bankObjects = bankObjects;
    }

    public String getEmpIdCard() {
        return EmpIdCard;
    }

    public void setEmpIdCard(String empIdCard) {
        EmpIdCard = empIdCard;
    }
}
