/*
 * Describes a response with four String header fields, IsOK, Msg, DialogType and ServerIP, and a
 * list of ListBean goods entries. It implements Serializable and holds no logic; each getter
 * returns what its setter stored, or null when nothing was set.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import java.io.Serializable;
import java.util.List;

public class UncheckBean implements Serializable {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * Not initialized, so getList returns null until setList runs; callers must handle that before
     * iterating.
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
     * One goods entry. It is static, so it can be created without an enclosing UncheckBean, and it
     * is Serializable like the outer class.
     */
    public static class ListBean implements Serializable {

        /**
         * GoodsId and Status are ints, so an entry never given them reads 0 rather than null.
         */
        private int GoodsId;
        private String GoodsTitle;
        /**
         * Price and OldPrice are strings, so no numeric format or rounding applies here.
         */
        private String Price;
        private String OldPrice;
        private int Status;
        private String GoodsShowPic;

        public int getGoodsId() {
            return GoodsId;
        }

        public void setGoodsId(int GoodsId) {
            this.GoodsId = GoodsId;
        }

        public String getGoodsTitle() {
            return GoodsTitle;
        }

        public void setGoodsTitle(String GoodsTitle) {
            this.GoodsTitle = GoodsTitle;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public String getOldPrice() {
            return OldPrice;
        }

        public void setOldPrice(String OldPrice) {
            this.OldPrice = OldPrice;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getGoodsShowPic() {
            return GoodsShowPic;
        }

        public void setGoodsShowPic(String GoodsShowPic) {
            this.GoodsShowPic = GoodsShowPic;
        }
    }
}
