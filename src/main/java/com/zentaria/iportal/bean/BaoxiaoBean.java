/*
 * Holds a parsed reply that lists applications. Each ListBean has ApplyNo, ApplyDate, ApplyType
 * and ApplyItem as in the sample, plus CheckResult and CheckResultId, which do not appear there.
 * The outer bean and its items are Serializable, so the list can be passed on in serialized form.
 * Only the two check fields have null-safe getters; the Apply fields and the outer status fields
 * return whatever was set, null included.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;
import java.util.List;

public class BaoxiaoBean implements Serializable {
    /**
     * IsOK : true
     * Msg :
     * DialogType : 0
     * ServerIP :
     * List : [{"ApplyNo":"56161616","ApplyDate":"2017-01-22","ApplyType":"费用类申请","ApplyItem":"报到费"}]
     */

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * Null until it is set. getList hands back this same list, so changes made through the
     * returned list also show up here.
     */
    private List<ListBean> List;

    public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    public String getMsg() {
        return Msg;
    }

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
     * One application row. ApplyNo and ApplyDate are held as text, so no number or date parsing
     * happens in this class.
     */
    public static class ListBean implements Serializable {
        /**
         * ApplyNo : 56161616
         * ApplyDate : 2017-01-22
         * ApplyType : 费用类申请
         * ApplyItem : 报到费
         */

        private String ApplyNo;
        private String ApplyDate;
        private String ApplyType;
        private String ApplyItem;
        private String CheckResult;//情况说明
        private String CheckResultId;//签核情况

        public String getCheckResultId() {
            // Turns null into "", so a row without this value reads as an empty string, not null.
            return CheckResultId==null?"":CheckResultId;
        }

        public void setCheckResultId(String checkResultId) {
            // Assigns the field directly. The parameter differs from the field only in the case of
            // its first letter, so no this. prefix is needed.
            CheckResultId = checkResultId;
        }

        public String getCheckResult() {
            return CheckResult==null?"":CheckResult;
        }

        public void setCheckResult(String checkResult) {
            CheckResult = checkResult;
        }

        public String getApplyNo() {
            return ApplyNo;
        }

        public void setApplyNo(String ApplyNo) {
            this.ApplyNo = ApplyNo;
        }

        public String getApplyDate() {
            return ApplyDate;
        }

        public void setApplyDate(String ApplyDate) {
            this.ApplyDate = ApplyDate;
        }

        public String getApplyType() {
            return ApplyType;
        }

        public void setApplyType(String ApplyType) {
            this.ApplyType = ApplyType;
        }

        public String getApplyItem() {
            return ApplyItem;
        }

        public void setApplyItem(String ApplyItem) {
            this.ApplyItem = ApplyItem;
        }
    }
}
