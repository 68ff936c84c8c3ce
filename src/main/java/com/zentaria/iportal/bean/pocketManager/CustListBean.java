/*
 * Holds one response as a CommonResult plus a list of ItemBean rows, and each row carries five
 * strings.
 */
package com.zentaria.iportal.bean.pocketManager;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

/**
 * One page of the user's pocket customisation requests (AtyMyCustomize). IsOk and Msg come from
 * CommonResult; List holds the requests, each opened by its CustId.
 */
public class CustListBean extends CommonResult {
    /**
     * Naming the field List compiles because Java resolves List<ItemBean> as a type and this.List
     * as a variable.
     */
    private List<ItemBean> List;

    /**
     * Returns the stored list reference, or null when no list was set.
     */
    public List<ItemBean> getList() {
        return List;
    }

    public void setList(List<ItemBean> List) {
        this.List = List;
    }

    public static class ItemBean {
        private String CustId;
        private String Name;
        /**
         * Status is a raw string; its values are not checked or mapped here.
         */
        private String Status;
        private String Descn;
        /**
         * CustTime is kept as text, and no date format is parsed.
         */
        private String CustTime;

        public String getCustId() {
            return CustId;
        }

        public void setCustId(String CustId) {
            this.CustId = CustId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getDescn() {
            return Descn;
        }

        public void setDescn(String Descn) {
            this.Descn = Descn;
        }

        public String getCustTime() {
            return CustTime;
        }

        public void setCustTime(String CustTime) {
            this.CustTime = CustTime;
        }
    }
}
