/*
 * Holds a list of icon buttons with its own IsOK and Msg status strings and, unlike GetAgreement
 * and GetApplet, does not extend CommonResult. Each ListBean row ties a menu id to an icon image,
 * a button name and a button type, all as strings.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetApplyIconBean {

    private String IsOK;
    private String Msg;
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

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public static class ListBean {

        /**
         * MenuId is a string here, while GetFaceSetting keeps its MenuId as an int, so matching
         * the two needs a conversion.
         */
        private String MenuId;
        private String IconImg;
        private String BtnName;
        private String BtnType;

        public String getMenuId() {
            return MenuId;
        }

        public void setMenuId(String MenuId) {
            this.MenuId = MenuId;
        }

        public String getIconImg() {
            return IconImg;
        }

        public void setIconImg(String IconImg) {
            this.IconImg = IconImg;
        }

        public String getBtnName() {
            return BtnName;
        }

        public void setBtnName(String BtnName) {
            this.BtnName = BtnName;
        }

        public String getBtnType() {
            return BtnType;
        }

        public void setBtnType(String BtnType) {
            this.BtnType = BtnType;
        }
    }
}
