/*
 * Serializable two-level grouping of person rows: one SubDept key owns a list of ListBean groups,
 * and each group owns the ListBeanX rows for one TitleCode. For example, rows (A,T1,e1), (A,T1,e2)
 * and (A,T2,e3) fit as one OrganizationXBean "A" whose listBeans holds T1 with two rows and T2
 * with one. Each constructor sets only its key and starts with an empty list, so a caller builds
 * the tree top-down by adding to getListBeans() and getListBeanXES(). Nothing here checks that the
 * keys stored in a row match the keys of the groups that hold it.
 */
package com.zentaria.iportal.secondhandmarket.message.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrganizationXBean  implements Serializable{

    private String SubDept;
    /**
     * Starts empty and mutable; setListBeans replaces the list, and a null passed there makes
     * later adds throw NullPointerException.
     */
    private List<ListBean > listBeans=new ArrayList<>();

    public OrganizationXBean(String subDept) {
        SubDept = subDept;
    }

    public String getSubDept() {
        return SubDept;
    }

    public void setSubDept(String subDept) {
        SubDept = subDept;
    }

    public List<ListBean> getListBeans() {
        return listBeans;
    }

    public void setListBeans(List<ListBean> listBeans) {
        this.listBeans = listBeans;
    }

    /**
     * Prints the whole tree, because each nested list calls toString on its elements in turn.
     */
    @Override
    public String toString() {
        return "OrganizationXBean{" +
                "SubDept='" + SubDept + '\'' +
                ", listBeans=" + listBeans +
                '}';
    }

    public static class ListBean implements Serializable{

        private String TitleCode;
        /**
         * Starts empty so that rows can be added right after the TitleCode group is constructed.
         */
        private List<ListBeanX> listBeanXES=new ArrayList<>();

        public ListBean(String titleCode) {
            TitleCode = titleCode;
        }

        public String getTitleCode() {
            return TitleCode;
        }

        public void setTitleCode(String titleCode) {
            TitleCode = titleCode;
        }

        public List<ListBeanX> getListBeanXES() {
            return listBeanXES;
        }

        public void setListBeanXES(List<ListBeanX> listBeanXES) {
            this.listBeanXES = listBeanXES;
        }

        @Override
        public String toString() {
            return "ListBean{" +
                    "TitleCode='" + TitleCode + '\'' +
                    ", listBeanXES=" + listBeanXES +
                    '}';
        }

        /**
         * One leaf row with the same six string fields as OrganizationBean.ListBean; it repeats
         * SubDept and TitleCode even though its parent groups already hold them.
         */
        public static class ListBeanX implements Serializable {

            private String SubDept;
            private String TitleCode;
            private String EmpId;
            private String FullName;
            private String PhotoPath;
            private String Sub;

            /**
             * Takes all six fields in declaration order and stores each argument as given.
             */
            public ListBeanX(String subDept, String titleCode, String empId, String fullName, String photoPath, String sub) {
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
                return "ListBeanX{" +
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
}
