/*
 * Holds one demand's process list, enroll flag, policy picture, phone number and form code on top
 * of CommonResult.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetDemandInfo extends CommonResult{
    private List<SupportProcess> processList;
    private String enrollFlag;
    private String policyPic;
    private String UserPhone;
    private String FormCode;

    public String getFormCode() {
        return FormCode;
    }

    public void setFormCode(String formCode) {
        FormCode = formCode;
    }

    /**
     * fastjson reads the JSON key EnrollFlag into this lowercase property; the annotation sits on
     * both getter and setter so reading and writing use the same key.
     */
    @JSONField(name = "EnrollFlag")
    public String getEnrollFlag() {
        return enrollFlag;
    }

    @JSONField(name = "EnrollFlag")
    public void setEnrollFlag(String enrollFlag) {
        this.enrollFlag = enrollFlag;
    }

    @JSONField(name = "PolicyPic")
    public String getPolicyPic() {
        return policyPic;
    }

    @JSONField(name = "PolicyPic")
    public void setPolicyPic(String policyPic) {
        this.policyPic = policyPic;
    }

    public String getUserPhone() {
        return UserPhone;
    }

    public void setUserPhone(String userPhone) {
        UserPhone = userPhone;
    }

    /**
     * The process list travels under the JSON key List, although the Java property is named
     * processList.
     */
    @JSONField(name = "List")
    public List<SupportProcess> getProcessList() {
        return processList;
    }

    @JSONField(name = "List")
    public void setProcessList(List<SupportProcess> processList) {
        this.processList = processList;
    }
}
