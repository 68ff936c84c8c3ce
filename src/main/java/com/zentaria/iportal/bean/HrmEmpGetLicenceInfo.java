/*
 * Holds a parsed reply listing licence entries, with the same top-level IsOK, Msg, DialogType,
 * ServerIP and List shape as the other HrmEmpGet reply beans; each element of List becomes one
 * ListBean. The Msg accessors are overridden so the message lives in this class's own field,
 * whether it is read through this type or through CommonResult. Entry strings default to "" and
 * IsEditable to "1", so an absent value reads as that default rather than null.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class HrmEmpGetLicenceInfo extends CommonResult {

    /**
     * Text, not a boolean; callers compare the string themselves.
     */
    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * Null, not empty, when the reply has no List; iterate getList() only after a null check.
     */
    private List<ListBean> List;

    public String getIsOK() {
        return IsOK;
    }

    // named, or fastjson puts the reply's IsOK into CommonResult's isOk, which getIsOK() does not read
    @JSONField(name = "IsOK")
    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    @Override
    public String getMsg() {
        return Msg;
    }

    /**
     * Paired with the getMsg override so that both directions use the Msg field declared here.
     */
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

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Static nested type, so it can be built without an outer HrmEmpGetLicenceInfo; each element
     * of the reply's List becomes one.
     */
    public static class ListBean {
        private String LicenceType="";
        private String LicenceTypeId="";
        private String LicenceName="";
        private String LicenceNameId="";
        private String AuthorizeOrgId="";
        private String AuthorizeOrg="";
        private String LicenceNo="";
        private String LicenceUrl="";
        /**
         * EffectDate and InvalidDate are plain strings with no parsing or ordering check, so an
         * InvalidDate earlier than EffectDate is stored as given.
         */
        private String EffectDate="";
        private String InvalidDate="";
        private String Status="";
        private String Id="";
        private String StatusColor="";
        private String ImgTemPath="";
        /**
         * LicenceUrlShow is a separate field from LicenceUrl, and setting one leaves the other
         * unchanged. Code that changes the URL must set both if they need to agree.
         */
        private String LicenceUrlShow="";
        /**
         * Defaults to "1" rather than "", so an entry without IsEditable reads "1".
         */
        private String IsEditable="1";

        public String getIsEditable() {
            return IsEditable;
        }

        /**
         * No this. is needed because the parameter isEditable differs in case from the field
         * IsEditable.
         */
        public void setIsEditable(String isEditable) {
            IsEditable = isEditable;
        }


        public String getLicenceUrlShow() {
            return LicenceUrlShow;
        }

        public void setLicenceUrlShow(String licenceUrlShow) {
            LicenceUrlShow = licenceUrlShow;
        }


        public String getImgTemPath() {
            return ImgTemPath;
        }

        public void setImgTemPath(String imgTemPath) {
            ImgTemPath = imgTemPath;
        }

        public String getLicenceType() {
            return LicenceType;
        }

        public void setLicenceType(String LicenceType) {
            this.LicenceType = LicenceType;
        }

        public String getLicenceTypeId() {
            return LicenceTypeId;
        }

        public void setLicenceTypeId(String LicenceTypeId) {
            this.LicenceTypeId = LicenceTypeId;
        }

        public String getLicenceName() {
            return LicenceName;
        }

        public void setLicenceName(String LicenceName) {
            this.LicenceName = LicenceName;
        }

        public String getLicenceNameId() {
            return LicenceNameId;
        }

        public void setLicenceNameId(String LicenceNameId) {
            this.LicenceNameId = LicenceNameId;
        }

        public String getAuthorizeOrgId() {
            return AuthorizeOrgId;
        }

        public void setAuthorizeOrgId(String AuthorizeOrgId) {
            this.AuthorizeOrgId = AuthorizeOrgId;
        }

        public String getAuthorizeOrg() {
            return AuthorizeOrg;
        }

        public void setAuthorizeOrg(String AuthorizeOrg) {
            this.AuthorizeOrg = AuthorizeOrg;
        }

        public String getLicenceNo() {
            return LicenceNo;
        }

        public void setLicenceNo(String LicenceNo) {
            this.LicenceNo = LicenceNo;
        }

        public String getLicenceUrl() {
            return LicenceUrl;
        }

        public void setLicenceUrl(String LicenceUrl) {
            this.LicenceUrl = LicenceUrl;
        }

        public String getEffectDate() {
            return EffectDate;
        }

        public void setEffectDate(String EffectDate) {
            this.EffectDate = EffectDate;
        }

        public String getInvalidDate() {
            return InvalidDate;
        }

        public void setInvalidDate(String InvalidDate) {
            this.InvalidDate = InvalidDate;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getStatusColor() {
            return StatusColor;
        }

        /**
         * Status and StatusColor are set separately; nothing here derives the colour from the
         * status.
         */
        public void setStatusColor(String StatusColor) {
            this.StatusColor = StatusColor;
        }
    }
}
