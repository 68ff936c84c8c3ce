package com.zentaria.iportal.cashpayment.brandreplacement.bean;

import java.io.Serializable;
import java.util.List;

public class GetFactoryBean implements Serializable {

    private String isOK;
    private String msg;
    private String status;
    private List<ListDTO> list;
    private List<List2DTO> list2;
    private List<List3DTO> list3;

    public String getIsOK() {
        return isOK;
    }

    public void setIsOK(String isOK) {
        this.isOK = isOK;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public List<List2DTO> getList2() {
        return list2;
    }

    public void setList2(List<List2DTO> list2) {
        this.list2 = list2;
    }

    public List<List3DTO> getList3() {
        return list3;
    }

    public void setList3(List<List3DTO> list3) {
        this.list3 = list3;
    }

    public static class ListDTO implements Serializable {

        private String siteId;
        private String codeDesc1;

        public String getSiteId() {
            return siteId;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }

        public String getCodeDesc1() {
            return codeDesc1;
        }

        public void setCodeDesc1(String codeDesc1) {
            this.codeDesc1 = codeDesc1;
        }

    }

    public static class List2DTO implements Serializable {

        private String money;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

    }

    public static class List3DTO implements Serializable {

        private String id;
        private String siteId;
        private String location;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSiteId() {
            return siteId;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

    }

}
