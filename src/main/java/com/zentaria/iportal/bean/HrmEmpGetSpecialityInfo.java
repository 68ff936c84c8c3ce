/*
 * Holds a parsed reply listing speciality entries: the shared top-level reply strings plus a List
 * whose elements become ListBean objects. Each entry holds an Id and three text fields, each with
 * a matching Id field. Msg is kept in this class through the overridden accessors, and every entry
 * field starts as "", so unset values never read as null.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class HrmEmpGetSpecialityInfo extends CommonResult{

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * No initializer, so getList returns null when the reply has no List.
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

    /**
     * Overridden together with setMsg so a CommonResult reference reads and writes this class's
     * Msg.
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

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Unlike the licence, training and kinsfolk entries, it has no IsEditable, Status or image
     * fields. It is static, so it needs no outer instance.
     */
    public static class ListBean {
        private String Id="";
        private String SpecialityType="";
        private String SpecialityTypeId="";
        private String SpecialityRemark="";
        /**
         * Each *Id field is stored apart from its text partner; nothing checks that
         * SpecialityRemarkId matches SpecialityRemark, or that the other pairs match.
         */
        private String SpecialityRemarkId="";
        private String SpecialityDesc="";
        private String SpecialityDescId="";

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getSpecialityType() {
            return SpecialityType;
        }

        public void setSpecialityType(String SpecialityType) {
            this.SpecialityType = SpecialityType;
        }

        public String getSpecialityTypeId() {
            return SpecialityTypeId;
        }

        public void setSpecialityTypeId(String SpecialityTypeId) {
            this.SpecialityTypeId = SpecialityTypeId;
        }

        public String getSpecialityRemark() {
            return SpecialityRemark;
        }

        public void setSpecialityRemark(String SpecialityRemark) {
            this.SpecialityRemark = SpecialityRemark;
        }

        public String getSpecialityRemarkId() {
            return SpecialityRemarkId;
        }

        public void setSpecialityRemarkId(String SpecialityRemarkId) {
            this.SpecialityRemarkId = SpecialityRemarkId;
        }

        public String getSpecialityDesc() {
            return SpecialityDesc;
        }

        public void setSpecialityDesc(String SpecialityDesc) {
            this.SpecialityDesc = SpecialityDesc;
        }

        public String getSpecialityDescId() {
            return SpecialityDescId;
        }

        /**
         * Stores the value as given; null overwrites the "" default.
         */
        public void setSpecialityDescId(String SpecialityDescId) {
            this.SpecialityDescId = SpecialityDescId;
        }
    }
}
