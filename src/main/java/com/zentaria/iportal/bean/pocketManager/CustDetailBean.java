/*
 * Holds a customer detail reply and plugs it into CommonResult. It has status fields, name,
 * status, image and description text, two times, a satisfaction value, a button value, an image
 * prefix and a list of ListBean menu entries. The getMsg/setMsg and getImgs/setImgs pairs override
 * CommonResult, so code holding a CommonResult reads and writes this class's own Msg and Imgs
 * fields. No getter supplies a default, so missing values stay null.
 */
package com.zentaria.iportal.bean.pocketManager;

import com.alibaba.fastjson.annotation.JSONField;
import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class CustDetailBean extends CommonResult{
    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    private String Name;
    private String Status;
    private String Imgs;
    private String Descn;
    /**
     * CustTime and FinTime are plain strings, with no date parsing and no check on their order.
     */
    private String CustTime;
    private String FinTime;
    private String Satisfied;
    private String FavBtn;
    /**
     * Kept apart from Imgs and returned unchanged; nothing here combines the two.
     */
    private String ImgPrefix;
    private List<ListBean> List;

    public String getImgPrefix() {
        return ImgPrefix;
    }

    public void setImgPrefix(String imgPrefix) {
        ImgPrefix = imgPrefix;
    }

    public String getIsOK() {
        return IsOK;
    }

    // named, or fastjson puts the reply's IsOK into CommonResult's isOk, which getIsOK() does not read
    @JSONField(name = "IsOK")
    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    /**
     * Overrides the CommonResult accessor, so a message read through the base type is this class's
     * Msg field.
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
     * FavBtn is text, not a boolean; any test on its value happens outside this class.
     */
    public String getFavBtn() {
        return FavBtn;
    }

    public void setFavBtn(String favBtn) {
        FavBtn = favBtn;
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

    /**
     * Like getMsg, sends CommonResult's image accessor to the local Imgs string.
     */
    @Override
    public String getImgs() {
        return Imgs;
    }

    @Override
    public void setImgs(String Imgs) {
        this.Imgs = Imgs;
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

    public String getFinTime() {
        return FinTime;
    }

    public void setFinTime(String FinTime) {
        this.FinTime = FinTime;
    }

    public String getSatisfied() {
        return Satisfied;
    }

    public void setSatisfied(String Satisfied) {
        this.Satisfied = Satisfied;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * One configured entry in the detail list; every field is a string, TypeId and MenuId
     * included, so numeric comparisons need parsing first.
     */
    public static class ListBean {

        private String TypeId;
        private String ShowType;
        /**
         * TitleFmt and ArgsFmt are held as raw text, and nothing here formats them.
         */
        private String TitleFmt;
        private String Icon;
        private String MenuId;
        private String CfgId;
        private String ArgsFmt;

        public String getTypeId() {
            return TypeId;
        }

        public void setTypeId(String TypeId) {
            this.TypeId = TypeId;
        }

        public String getShowType() {
            return ShowType;
        }

        public void setShowType(String ShowType) {
            this.ShowType = ShowType;
        }

        public String getTitleFmt() {
            return TitleFmt;
        }

        public void setTitleFmt(String TitleFmt) {
            this.TitleFmt = TitleFmt;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public String getMenuId() {
            return MenuId;
        }

        public void setMenuId(String MenuId) {
            this.MenuId = MenuId;
        }

        public String getCfgId() {
            return CfgId;
        }

        public void setCfgId(String CfgId) {
            this.CfgId = CfgId;
        }

        public String getArgsFmt() {
            return ArgsFmt;
        }

        public void setArgsFmt(String ArgsFmt) {
            this.ArgsFmt = ArgsFmt;
        }
    }
}
