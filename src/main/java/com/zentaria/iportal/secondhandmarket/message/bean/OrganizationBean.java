/*
 * Serializable group of person rows under one SubDept key. Each OrganizationBean owns a list of
 * ListBean rows whose six string fields match GetOrganizationBean.List2Bean. The constructor takes
 * only the key and starts with an empty, mutable list, so a caller creates the group and then adds
 * rows through getList(). Both classes are Serializable, so a group and its rows travel as one
 * object graph.
 */
package com.zentaria.iportal.secondhandmarket.message.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrganizationBean implements Serializable{

    /**
     * Includes every row through the list's toString, which calls ListBean.toString for each
     * element.
     */
    @Override
    public String toString() {
        return "OrganizationBean{" +
                "SubDept='" + SubDept + '\'' +
                ", List=" + List +
                '}';
    }

    private String SubDept;
    /**
     * Starts as an empty ArrayList so getList().add works right after construction; after
     * setList(null), a later add would throw NullPointerException.
     */
    private List<ListBean> List=new ArrayList<>();

    public OrganizationBean(String subDept) {
        SubDept = subDept;
    }

    public String getSubDept() {
        return SubDept;
    }

    public void setSubDept(String subDept) {
        SubDept = subDept;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> list) {
        List = list;
    }



    /**
     * Nothing here checks that a row's own SubDept equals the SubDept key of the group that holds
     * it.
     */
    public static class ListBean implements Serializable{

        private String SubDept;
        private String TitleCode;
        private String EmpId;
        private String FullName;
        private String PhotoPath;
        private String Sub;

        /**
         * Takes all six fields in declaration order and stores each argument as given, nulls
         * included.
         */
        public ListBean(String subDept, String titleCode, String empId, String fullName, String photoPath, String sub) {
            SubDept = subDept;
            TitleCode = titleCode;
            EmpId = empId;
            FullName = fullName;
            PhotoPath = photoPath;
            Sub = sub;
        }

        public String getSubDept() {
            return SubDept;
        }

        public void setSubDept(String subDept) {
            SubDept = subDept;
        }

        public String getTitleCode() {
            return TitleCode;
        }

        public void setTitleCode(String titleCode) {
            TitleCode = titleCode;
        }

        public String getEmpId() {
            return EmpId;
        }

        public void setEmpId(String empId) {
            EmpId = empId;
        }

        public String getFullName() {
            return FullName;
        }

        public void setFullName(String fullName) {
            FullName = fullName;
        }

        public String getPhotoPath() {
            return PhotoPath;
        }

        public void setPhotoPath(String photoPath) {
            PhotoPath = photoPath;
        }

        public String getSub() {
            return Sub;
        }

        public void setSub(String sub) {
            Sub = sub;
        }


        @Override
        public String toString() {
            return "ListBean{" +
                    "SubDept='" + SubDept + '\'' +
                    ", TitleCode='" + TitleCode + '\'' +
                    ", EmpId='" + EmpId + '\'' +
                    ", FullName='" + FullName + '\'' +
                    ", PhotoPath='" + PhotoPath + '\'' +
                    ", Sub='" + Sub + '\'' +
                    '}';
        }
    }
}
