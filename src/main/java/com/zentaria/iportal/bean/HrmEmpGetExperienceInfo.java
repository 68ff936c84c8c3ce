/*
 * Holds a status result on top of CommonResult and a list of ListBean entries. Each entry has
 * ServiceCompany, JobStartDate and JobEndDate, id-and-text pairs for trade, staff quantity,
 * department, position, company ability and prove type, CompanyCity, Status with StatusColor and
 * FailReason, IsEditable, and five numbered photo slots. Every entry field starts as a string
 * default, so a record whose setters were never called reads "" (or "1" for IsEditable) instead of
 * null. Photo data sits in three parallel groups of five fields that no code here ties together,
 * so callers must keep slot n in each group aligned.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class HrmEmpGetExperienceInfo extends CommonResult {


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
     * getMsg and setMsg override CommonResult's, so the message lives in this class's Msg field
     * and is what a CommonResult reference reads.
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
     * Null until setList runs, even though the entries inside have defaults. The field name List
     * matches the java.util.List type, and Java resolves each use by context.
     */
    private List<ListBean> List;

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Field initializers run on construction, so each new entry starts with the defaults below
     * before any setter runs. A setter called with null replaces the default with null, since no
     * setter guards its argument.
     */
    public static class ListBean {
        /**
         * The id-and-text pairs (JobTradeId/JobTrade, StaffQuantityId/StaffQuantity,
         * DepartNameId/DepartName and those further down) are independent fields; nothing here
         * keeps an id and its text in step.
         */
        private String Id="";
        private String ServiceCompany="";
        private String JobStartDate="";
        private String JobEndDate = "";
        private String JobTrade = "";
        private String JobTradeId = "";
        private String StaffQuantity = "";
        private String StaffQuantityId = "";
        private String DepartNameId = "";
        private String DepartName = "";

        /**
         * The StatusColor field is declared further down with the other defaults; instance field
         * order does not affect these methods.
         */
        public String getStatusColor() {
            return StatusColor;
        }

        public void setStatusColor(String statusColor) {
            StatusColor = statusColor;
        }

        private String JobPositionId = "";
        private String JobPosition = "";
        private String CompanyAbilityId = "";
        private String CompanyAbility = "";

        /**
         * CheckPhotoPath1Show to CheckPhotoPath5Show are five separate fields with no array or
         * loop behind them, so adding a sixth slot means a new field, getter and setter in each
         * photo group.
         */
        public String getCheckPhotoPath1Show() {
            return CheckPhotoPath1Show;
        }

        public void setCheckPhotoPath1Show(String checkPhotoPath1Show) {
            CheckPhotoPath1Show = checkPhotoPath1Show;
        }

        public String getCheckPhotoPath2Show() {
            return CheckPhotoPath2Show;
        }

        public void setCheckPhotoPath2Show(String checkPhotoPath2Show) {
            CheckPhotoPath2Show = checkPhotoPath2Show;
        }

        public String getCheckPhotoPath3Show() {
            return CheckPhotoPath3Show;
        }

        public void setCheckPhotoPath3Show(String checkPhotoPath3Show) {
            CheckPhotoPath3Show = checkPhotoPath3Show;
        }

        public String getCheckPhotoPath4Show() {
            return CheckPhotoPath4Show;
        }

        public void setCheckPhotoPath4Show(String checkPhotoPath4Show) {
            CheckPhotoPath4Show = checkPhotoPath4Show;
        }

        public String getCheckPhotoPath5Show() {
            return CheckPhotoPath5Show;
        }

        public void setCheckPhotoPath5Show(String checkPhotoPath5Show) {
            CheckPhotoPath5Show = checkPhotoPath5Show;
        }

        /**
         * CompanyCity, ProveTypeId, ProveType and Status default to "" like the fields above, so
         * an empty string, not null, marks a value that was never set.
         */
        private String CompanyCity= "";
        private String ProveTypeId = "";
        private String ProveType = "";
        private String Status = "";

        /**
         * The Show slots pair by number with CheckPhotoPath1..5 and ImgTem1..5. Each group is
         * stored on its own, and no method copies between them.
         */
        private String CheckPhotoPath1Show = "";
        private String CheckPhotoPath2Show = "";
        private String CheckPhotoPath3Show = "";
        private String CheckPhotoPath4Show = "";
        private String CheckPhotoPath5Show = "";

        /**
         * ImgTem1 to ImgTem5 form the third group of five and are read and written only through
         * their own getters and setters.
         */
        private String ImgTem1 = "";
        private String ImgTem2 = "";
        private String ImgTem3 = "";
        private String ImgTem4 = "";
        private String ImgTem5 = "";

        public String getImgTem1() {
            return ImgTem1;
        }

        public void setImgTem1(String imgTem1) {
            ImgTem1 = imgTem1;
        }

        public String getImgTem2() {
            return ImgTem2;
        }

        public void setImgTem2(String imgTem2) {
            ImgTem2 = imgTem2;
        }

        public String getImgTem3() {
            return ImgTem3;
        }

        public void setImgTem3(String imgTem3) {
            ImgTem3 = imgTem3;
        }

        public String getImgTem4() {
            return ImgTem4;
        }

        public void setImgTem4(String imgTem4) {
            ImgTem4 = imgTem4;
        }

        public String getImgTem5() {
            return ImgTem5;
        }

        public void setImgTem5(String imgTem5) {
            ImgTem5 = imgTem5;
        }

        /**
         * Returns "1" for an entry whose IsEditable was never set, because that is the field's
         * initializer. The value is a string, so callers compare text rather than a boolean.
         */
        public String getIsEditable() {
            return IsEditable;
        }

        public void setIsEditable(String isEditable) {
            IsEditable = isEditable;
        }

        private String StatusColor = "";


        /**
         * The only entry field whose default is not empty: "1" is what a fresh entry reports
         * before any setter runs.
         */
        private String IsEditable = "1";
        private String CheckPhotoPath1 = "";
        private String CheckPhotoPath2 = "";
        private String CheckPhotoPath3 = "";
        private String CheckPhotoPath4 = "";
        private String CheckPhotoPath5 = "";
        /**
         * FailReason, like every other field here, starts as "" and is changed only by
         * setFailReason.
         */
        private String FailReason  ="";

        public String getFailReason() {
            return FailReason;
        }

        public void setFailReason(String failReason) {
            FailReason = failReason;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getServiceCompany() {
            return ServiceCompany;
        }

        public void setServiceCompany(String serviceCompany) {
            ServiceCompany = serviceCompany;
        }

        /**
         * JobStartDate and JobEndDate are plain strings; no format is checked or parsed here, so
         * any comparison of dates is left to the caller.
         */
        public String getJobStartDate() {
            return JobStartDate;
        }

        public void setJobStartDate(String jobStartDate) {
            JobStartDate = jobStartDate;
        }

        public String getJobEndDate() {
            return JobEndDate;
        }

        public void setJobEndDate(String jobEndDate) {
            JobEndDate = jobEndDate;
        }

        public String getJobTrade() {
            return JobTrade;
        }

        public void setJobTrade(String jobTrade) {
            JobTrade = jobTrade;
        }

        public String getJobTradeId() {
            return JobTradeId;
        }

        public void setJobTradeId(String jobTradeId) {
            JobTradeId = jobTradeId;
        }

        public String getStaffQuantity() {
            return StaffQuantity;
        }

        public void setStaffQuantity(String staffQuantity) {
            StaffQuantity = staffQuantity;
        }

        public String getStaffQuantityId() {
            return StaffQuantityId;
        }

        public void setStaffQuantityId(String staffQuantityId) {
            StaffQuantityId = staffQuantityId;
        }

        public String getDepartNameId() {
            return DepartNameId;
        }

        public void setDepartNameId(String departNameId) {
            DepartNameId = departNameId;
        }

        public String getDepartName() {
            return DepartName;
        }

        public void setDepartName(String departName) {
            DepartName = departName;
        }

        public String getJobPositionId() {
            return JobPositionId;
        }

        public void setJobPositionId(String jobPositionId) {
            JobPositionId = jobPositionId;
        }

        public String getJobPosition() {
            return JobPosition;
        }

        public void setJobPosition(String jobPosition) {
            JobPosition = jobPosition;
        }

        public String getCompanyAbilityId() {
            return CompanyAbilityId;
        }

        public void setCompanyAbilityId(String companyAbilityId) {
            CompanyAbilityId = companyAbilityId;
        }

        public String getCompanyAbility() {
            return CompanyAbility;
        }

        public void setCompanyAbility(String companyAbility) {
            CompanyAbility = companyAbility;
        }

        public String getCompanyCity() {
            return CompanyCity;
        }

        public void setCompanyCity(String companyCity) {
            CompanyCity = companyCity;
        }

        public String getProveTypeId() {
            return ProveTypeId;
        }

        public void setProveTypeId(String proveTypeId) {
            ProveTypeId = proveTypeId;
        }

        public String getProveType() {
            return ProveType;
        }

        public void setProveType(String proveType) {
            ProveType = proveType;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        /**
         * CheckPhotoPath1 to CheckPhotoPath5 are the base group of the three photo groups; setting
         * one leaves its Show and ImgTem partners unchanged.
         */
        public String getCheckPhotoPath1() {
            return CheckPhotoPath1;
        }

        public void setCheckPhotoPath1(String checkPhotoPath1) {
            CheckPhotoPath1 = checkPhotoPath1;
        }

        public String getCheckPhotoPath2() {
            return CheckPhotoPath2;
        }

        public void setCheckPhotoPath2(String checkPhotoPath2) {
            CheckPhotoPath2 = checkPhotoPath2;
        }

        public String getCheckPhotoPath3() {
            return CheckPhotoPath3;
        }

        public void setCheckPhotoPath3(String checkPhotoPath3) {
            CheckPhotoPath3 = checkPhotoPath3;
        }

        public String getCheckPhotoPath4() {
            return CheckPhotoPath4;
        }

        public void setCheckPhotoPath4(String checkPhotoPath4) {
            CheckPhotoPath4 = checkPhotoPath4;
        }

        public String getCheckPhotoPath5() {
            return CheckPhotoPath5;
        }

        public void setCheckPhotoPath5(String checkPhotoPath5) {
            CheckPhotoPath5 = checkPhotoPath5;
        }
    }
}
