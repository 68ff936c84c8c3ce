/*
 * Carries one evaluation-detail response: status, message, dialog type and server address strings,
 * plus two lists whose elements are the nested ListBean and List2Bean types. ListBean rows
 * describe a bought goods item with its purchase date and notices, and List2Bean rows describe one
 * evaluation with a second content and picture set and an edit time. Every member is a bare getter
 * or setter that validates, copies and combines nothing, so each list is the very object the
 * caller passed to its setter.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import java.io.Serializable;
import java.util.List;

public class EvaluateDetailInfoBean implements Serializable{

    /**
     * Status, message and dialog type are plain Strings that this class never reads or interprets.
     */
    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * A field named List does not clash with the java.util.List type, since Java keeps variable
     * and type names apart; but in an expression inside this class the bare name List means this
     * field, so a call written as List.of(...) here would be read against the field, not the
     * interface.
     */
    private List<ListBean> List;
    private List<List2Bean> List2;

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

    public List<List2Bean> getList2() {
        return List2;
    }

    public void setList2(List<List2Bean> List2) {
        this.List2 = List2;
    }

    /**
     * Element type of List; it implements Serializable because Java serialization of the outer
     * bean also writes each list element and throws NotSerializableException on any element that
     * is not serializable.
     */
    public static class ListBean implements Serializable{

        /**
         * Numeric here, unlike the String goods ids in Commodity and GoodsInfo, so an unset value
         * reads 0 rather than null.
         */
        private int GoodsId;
        private String GoodsTitle;
        private String GoodsShowPic;
        private String BuyDate;
        private String Notice;
        /**
         * A flag held as a String, not a boolean; this class gives its values no meaning.
         */
        private String IsShowEvaluate2;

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

        public String getGoodsShowPic() {
            return GoodsShowPic;
        }

        public void setGoodsShowPic(String GoodsShowPic) {
            this.GoodsShowPic = GoodsShowPic;
        }

        public String getBuyDate() {
            return BuyDate;
        }

        public void setBuyDate(String BuyDate) {
            this.BuyDate = BuyDate;
        }

        public String getNotice() {
            return Notice;
        }

        public void setNotice(String Notice) {
            this.Notice = Notice;
        }

        public String getIsShowEvaluate2() {
            return IsShowEvaluate2;
        }

        public void setIsShowEvaluate2(String IsShowEvaluate2) {
            this.IsShowEvaluate2 = IsShowEvaluate2;
        }
    }

    /**
     * Element type of List2, one entry per evaluation; like ListBean it must stay Serializable for
     * the outer bean to serialize with a filled List2.
     */
    public static class List2Bean implements Serializable{

        /**
         * The only int field in this type, reading 0 when unset while every String field reads
         * null.
         */
        private int EvaluateId;
        private String CreateBy;
        private String NickName;
        private String Satisfied;
        private String CreateDt;
        private String EvaluateContent;
        private String EvaluatePic;
        private String IsReview;
        /**
         * EvaluateContent2, EvaluatePic2 and LastEditDt form a set separate from EvaluateContent,
         * EvaluatePic and CreateDt; the bean keeps both sets side by side and never merges them.
         */
        private String EvaluateContent2;
        private String EvaluatePic2;
        private String LastEditDt;
        private String HeadImg;

        public String getHeadImg() {
            return HeadImg;
        }

        public void setHeadImg(String headImg) {
            HeadImg = headImg;
        }

        public String getCreateBy() {
            return CreateBy;
        }

        public void setCreateBy(String createBy) {
            CreateBy = createBy;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public int getEvaluateId() {
            return EvaluateId;
        }

        public void setEvaluateId(int EvaluateId) {
            this.EvaluateId = EvaluateId;
        }

        public String getEvaluateContent() {
            return EvaluateContent;
        }

        public void setEvaluateContent(String EvaluateContent) {
            this.EvaluateContent = EvaluateContent;
        }

        public String getEvaluatePic() {
            return EvaluatePic;
        }

        public void setEvaluatePic(String EvaluatePic) {
            this.EvaluatePic = EvaluatePic;
        }

        public String getSatisfied() {
            return Satisfied;
        }

        public void setSatisfied(String Satisfied) {
            this.Satisfied = Satisfied;
        }

        public String getCreateDt() {
            return CreateDt;
        }

        public void setCreateDt(String CreateDt) {
            this.CreateDt = CreateDt;
        }

        public String getIsReview() {
            return IsReview;
        }

        public void setIsReview(String IsReview) {
            this.IsReview = IsReview;
        }

        public String getEvaluateContent2() {
            return EvaluateContent2;
        }

        public void setEvaluateContent2(String EvaluateContent2) {
            this.EvaluateContent2 = EvaluateContent2;
        }

        public String getEvaluatePic2() {
            return EvaluatePic2;
        }

        public void setEvaluatePic2(String EvaluatePic2) {
            this.EvaluatePic2 = EvaluatePic2;
        }

        public String getLastEditDt() {
            return LastEditDt;
        }

        public void setLastEditDt(String LastEditDt) {
            this.LastEditDt = LastEditDt;
        }
    }
}
