/*
 * Holds a standalone reply with an IsOK status, a message, a dialog type, a server address and a
 * list of ListBean entries. It does not extend CommonResult, so these status fields are declared
 * here rather than inherited. Each ListBean carries a menu id, a salary value, an image, a date
 * and two string flags. Every value, numbers and dates included, is a String, so callers parse
 * them before use.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetSalaryWeatherAndMore {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    /**
     * The field and the setter parameter are both named List, which Java allows because type names
     * and variable names live in separate namespaces.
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
     * Static, so a parser can build entries without an outer instance; it relies on the implicit
     * no-argument constructor.
     */
    public static class ListBean {

        private String MenuId;
        private String Salary;
        private String SalaryImg;
        private String IsShow;
        private String SalaryDate;
        private String IsSkip;

        public String getSalary() {
            return Salary;
        }

        public void setSalary(String Salary) {
            this.Salary = Salary;
        }

        public String getSalaryDate() {
            return SalaryDate;
        }

        public void setSalaryDate(String SalaryDate) {
            this.SalaryDate = SalaryDate;
        }

        public String getSalaryImg() {
            return SalaryImg;
        }

        public void setSalaryImg(String SalaryImg) {
            this.SalaryImg = SalaryImg;
        }

        public String getMenuId() {
            return MenuId;
        }

        public void setMenuId(String MenuId) {
            this.MenuId = MenuId;
        }

        public String getIsShow() {
            return IsShow;
        }

        public void setIsShow(String IsShow) {
            this.IsShow = IsShow;
        }

        public String getIsSkip() {
            return IsSkip;
        }

        public void setIsSkip(String IsSkip) {
            this.IsSkip = IsSkip;
        }
    }
}
