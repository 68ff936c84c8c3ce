/*
 * Holds a status result on top of CommonResult and a list of ListBean entries, each with an Id, a
 * MemberShipId and MemberShip pair, a MemberName and a ContactTel. Entry fields start as "", so
 * unset values read as empty strings, while the outer fields and the list itself stay null until
 * set.
 */
package com.zentaria.iportal.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class HrmEmpGetFamilyInfo extends CommonResult {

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
     * Overridden, so Msg is stored in this class's own field and a caller reading it through
     * CommonResult gets this value.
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
     * Null until setList runs; a caller iterating it without a check fails with a
     * NullPointerException on a bean whose list was never set.
     */
    private List<ListBean> List;

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public static class ListBean {
        private String Id="";
        private String MemberShipId="";

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        /**
         * MemberShipId and MemberShip are separate fields; setting one leaves the other as it was.
         */
        public String getMemberShipId() {
            return MemberShipId;
        }

        public void setMemberShipId(String memberShipId) {
            MemberShipId = memberShipId;
        }

        public String getMemberShip() {
            return MemberShip;
        }

        public void setMemberShip(String memberShip) {
            MemberShip = memberShip;
        }

        public String getMemberName() {
            return MemberName;
        }

        public void setMemberName(String memberName) {
            MemberName = memberName;
        }

        public String getContactTel() {
            return ContactTel;
        }

        public void setContactTel(String contactTel) {
            ContactTel = contactTel;
        }

        private String MemberShip="";
        private String MemberName="";
        private String ContactTel="";
    }
}
