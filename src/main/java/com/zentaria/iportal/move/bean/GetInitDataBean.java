/*
 * Response object for initial setup: control flags and settings as strings, a list of sites
 * (ListBean) with coordinates, range and time zone, and a list of menu entries (ListBeanX). Both
 * nested classes are Serializable, while the outer one inherits from CommonResult. ListBean
 * defines equality by Id alone, so collections of sites treat entries with the same Id as one.
 */
package com.zentaria.iportal.move.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.io.Serializable;
import java.util.List;

public class GetInitDataBean extends CommonResult {
    //    是否允许用户自选打卡地址
    //            0表示不允许，1表示允许；
    //            系统默认根据所处位置，弹出提示框，选定距离坐标最近的地址；用户可手动选定允许打卡的其他地址；
    //            如果无或者没有找到允许的地址，停留在当前位置，弹出提示确认框
    private String DialogType;
    private String ServerIP;
    private String siteControl;
    private String faceControl;
    private String UserPhoto;
    private String allowPwd;  // 是否启用APP的POST口令打卡验证模式，0代表不启用，1代表启用

    private List<ListBean> List;
    private List<ListBeanX> List2;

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

    public String getSiteControl() {
        return siteControl;
    }

    public void setSiteControl(String siteControl) {
        this.siteControl = siteControl;
    }

    public String getFaceControl() {
        return faceControl;
    }

    public void setFaceControl(String faceControl) {
        this.faceControl = faceControl;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String UserPhoto) {
        this.UserPhoto = UserPhoto;
    }

    public void setAllowPwd(String allowPwd){
        this.allowPwd=allowPwd;
    }

    public String getAllowPwd() {
        return allowPwd;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public List<ListBeanX> getList2() {
        return List2;
    }

    public void setList2(List<ListBeanX> list2) {
        List2 = list2;
    }

    /**
     * Serializable menu entry with an int id, icon URL and name; it does not override equals, so
     * two entries compare only by identity.
     */
    public static class ListBeanX implements Serializable {
        private int MenuId;
        private String IconUrl;
        private String MenuName;

        public int getMenuId() {
            return MenuId;
        }

        public void setMenuId(int MenuId) {
            this.MenuId = MenuId;
        }

        public String getIconUrl() {
            return IconUrl;
        }

        public void setIconUrl(String IconUrl) {
            this.IconUrl = IconUrl;
        }

        public String getMenuName() {
            return MenuName;
        }

        public void setMenuName(String MenuName) {
            this.MenuName = MenuName;
        }
    }

    /**
     * Serializable site entry; coordinates are doubles and AroundRange an int, with no unit given
     * in the code.
     */
    public static class ListBean implements Serializable {
        private double SiteLongitude;
        private double SiteLatitude;
        private int AroundRange;
        private String SiteAddress;
        private int Id;
        private String TimeZone;
        public double getSiteLongitude() {
            return SiteLongitude;
        }

        public void setSiteLongitude(double SiteLongitude) {
            this.SiteLongitude = SiteLongitude;
        }

        public double getSiteLatitude() {
            return SiteLatitude;
        }

        public void setSiteLatitude(double SiteLatitude) {
            this.SiteLatitude = SiteLatitude;
        }

        public int getAroundRange() {
            return AroundRange;
        }

        public void setAroundRange(int AroundRange) {
            this.AroundRange = AroundRange;
        }

        public String getSiteAddress() {
            return SiteAddress;
        }

        public void setSiteAddress(String SiteAddress) {
            this.SiteAddress = SiteAddress;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getTimeZone() {
            return TimeZone;
        }

        public void setTimeZone(String TimeZone) {
            this.TimeZone = TimeZone;
        }

        /**
         * Compares only Id: two sites with Id 7 are equal even if coordinates and address differ.
         * Callers must pass a ListBean or null, since any other object is cast to ListBean without
         * a type check.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj==null){
                return false;
            }
            if (((ListBean)obj).getId()==Id){
                return true;
            }else{
                return false;
            }

        }

        /**
         * Returns Id itself, which keeps hashCode consistent with equals; Id 7 hashes to 7, so a
         * HashSet keeps only one of two sites with Id 7.
         */
        @Override
        public int hashCode() {
            return Id;
        }
    }
}
