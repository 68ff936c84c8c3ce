/*
 * Holds a status result on top of CommonResult (IsOK, Msg, DialogType, ServerIP) and a list of
 * ListBean entries, each one employee record. A record has EmpNo and EmpName, id-and-text pairs
 * for PoliticalAspect and MarryState, FamilyEmpNo and FamilyEmpName, MarryPhotoPath, IsEditMarry
 * and Status, WorkDepart, EmpExtNo, EmpGroupEmail, EmpMobileTelno, and UrgentMan with UrgentTel.
 * All values are strings, and every accessor only reads or writes its field with no defaults, so
 * any field that was never set reads as null.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class HrmEmpGetBasicInfo extends CommonResult {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
   
    public String getIsOK() {
        return IsOK;
    }

    // named, or fastjson puts the reply's IsOK into CommonResult's isOk, which getIsOK() does not read
    @JSONField(name = "IsOK")
    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    /**
     * Overridden so the message is kept in this class's Msg field, which is what a caller holding
     * the bean as a CommonResult will read.
     */
    @Override
    public String getMsg() {
        return Msg;
    }

    @Override
    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String DialogType) {
        this.DialogType = DialogType;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }

    /**
     * Null until setList runs. The field name List is the same as the java.util.List type, and
     * Java resolves each use by context.
     */
    private List<ListBean> List;

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Unlike the ListBean entries in HrmEmpGetExperienceInfo and HrmEmpGetFamilyInfo, these fields
     * start as null, not "", so callers must guard each getter before using the result.
     */
    public static class ListBean {
        /**
         * EmpNo is the only field declared above the accessors; the rest are declared after them,
         * which has no effect on behaviour.
         */
        private String EmpNo;

        public String getEmpNo() {
            return EmpNo;
        }

        public void setEmpNo(String EmpNo) {
            this.EmpNo = EmpNo;
        }

        public String getEmpName() {
            return EmpName;
        }

        public void setEmpName(String EmpName) {
            this.EmpName = EmpName;
        }

        /**
         * PoliticalAspectId and PoliticalAspect, like MarryStateId and MarryState, are separate
         * fields: setting one never updates the other, so callers must keep each id and its text
         * consistent.
         */
        public String getPoliticalAspectId() {
            return PoliticalAspectId;
        }

        public void setPoliticalAspectId(String PoliticalAspectId) {
            this.PoliticalAspectId = PoliticalAspectId;
        }

        public String getPoliticalAspect() {
            return PoliticalAspect;
        }

        public void setPoliticalAspect(String PoliticalAspect) {
            this.PoliticalAspect = PoliticalAspect;
        }

        public String getMarryStateId() {
            return MarryStateId;
        }

        public void setMarryStateId(String MarryStateId) {
            this.MarryStateId = MarryStateId;
        }

        public String getMarryState() {
            return MarryState;
        }

        public void setMarryState(String MarryState) {
            this.MarryState = MarryState;
        }

        public String getFamilyEmpNo() {
            return FamilyEmpNo;
        }

        public void setFamilyEmpNo(String FamilyEmpNo) {
            this.FamilyEmpNo = FamilyEmpNo;
        }

        public String getFamilyEmpName() {
            return FamilyEmpName;
        }

        public void setFamilyEmpName(String FamilyEmpName) {
            this.FamilyEmpName = FamilyEmpName;
        }

        public String getMarryPhotoPath() {
            return MarryPhotoPath;
        }

        public void setMarryPhotoPath(String MarryPhotoPath) {
            this.MarryPhotoPath = MarryPhotoPath;
        }

        /**
         * IsEditMarry is kept as a string, not a boolean, so any check on it is a string
         * comparison done by the caller.
         */
        public String getIsEditMarry() {
            return IsEditMarry;
        }

        public void setIsEditMarry(String IsEditMarry) {
            this.IsEditMarry = IsEditMarry;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getWorkDepart() {
            return WorkDepart;
        }

        public void setWorkDepart(String WorkDepart) {
            this.WorkDepart = WorkDepart;
        }

        public String getEmpExtNo() {
            return EmpExtNo;
        }

        public void setEmpExtNo(String EmpExtNo) {
            this.EmpExtNo = EmpExtNo;
        }

        public String getEmpGroupEmail() {
            return EmpGroupEmail;
        }

        public void setEmpGroupEmail(String EmpGroupEmail) {
            this.EmpGroupEmail = EmpGroupEmail;
        }

        public String getEmpMobileTelno() {
            return EmpMobileTelno;
        }

        public void setEmpMobileTelno(String EmpMobileTelno) {
            this.EmpMobileTelno = EmpMobileTelno;
        }

        public String getUrgentMan() {
            return UrgentMan;
        }

        public void setUrgentMan(String UrgentMan) {
            this.UrgentMan = UrgentMan;
        }

        public String getUrgentTel() {
            return UrgentTel;
        }

        public void setUrgentTel(String UrgentTel) {
            this.UrgentTel = UrgentTel;
        }

        private String EmpName;


        private String PoliticalAspectId;
        private String PoliticalAspect;
        private String MarryStateId;
        private String MarryState;
        private String FamilyEmpNo;
        private String FamilyEmpName;
        private String MarryPhotoPath;
        private String IsEditMarry;
        private String Status;
        private String WorkDepart;
        private String EmpExtNo;
        private String EmpGroupEmail;
        private String EmpMobileTelno;
        private String UrgentMan;
        private String UrgentTel;


    }
}
