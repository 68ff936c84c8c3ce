/*
 * Holds the reply to an organization query: the CommonResult fields plus IsOK, Msg, DialogType,
 * ServerIP, a DefaultDeptCode, a List of Id/Name pairs and a List2 of flat person rows. Each
 * List2Bean row carries its own SubDept and TitleCode, so nothing here groups rows; the six row
 * fields match those in OrganizationBean.ListBean and OrganizationXBean.ListBeanX. Field names
 * keep their capitalized spelling, and the getters and setters follow it.
 */
package com.zentaria.iportal.secondhandmarket.message.bean;

import com.zentaria.iportal.bean.CommonResult;

import java.util.List;

public class GetOrganizationBean extends CommonResult{

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    private String DefaultDeptCode;
    /**
     * This field is named List like its type; in type positions the name still resolves to
     * java.util.List.
     */
    private List<ListBean> List;
    private List<List2Bean> List2;

    public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    /**
     * Overrides the parent's accessors so that reads and writes go to this class's own private Msg
     * field.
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

    public String getDefaultDeptCode() {
        return DefaultDeptCode;
    }

    public void setDefaultDeptCode(String DefaultDeptCode) {
        this.DefaultDeptCode = DefaultDeptCode;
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
     * One Id and Name pair for each entry of the List field.
     */
    public static class ListBean {

        private String Id;
        private String Name;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }

    /**
     * One flat row of six strings, SubDept, TitleCode, EmpId, FullName, PhotoPath and Sub, each
     * with a plain getter and setter.
     */
    public static class List2Bean {

        private String SubDept;
        private String TitleCode;
        private String EmpId;
        private String FullName;
        private String PhotoPath;
        private String Sub;

        public String getSub() {
            return Sub;
        }

        public void setSub(String sub) {
            Sub = sub;
        }

        public String getSubDept() {
            return SubDept;
        }

        public void setSubDept(String SubDept) {
            this.SubDept = SubDept;
        }

        public String getTitleCode() {
            return TitleCode;
        }

        public void setTitleCode(String TitleCode) {
            this.TitleCode = TitleCode;
        }

        public String getEmpId() {
            return EmpId;
        }

        public void setEmpId(String EmpId) {
            this.EmpId = EmpId;
        }

        public String getFullName() {
            return FullName;
        }

        public void setFullName(String FullName) {
            this.FullName = FullName;
        }

        public String getPhotoPath() {
            return PhotoPath;
        }

        public void setPhotoPath(String PhotoPath) {
            this.PhotoPath = PhotoPath;
        }
    }
}
