package com.zentaria.iportal.cashpayment.brandreplacement.bean;

import java.io.Serializable;
import java.util.List;

public class GetBrandPaymentDBean implements Serializable {

    private String isOK;
    private String msg;
    private List<ListDTO> list;
    private List<List2DTO> list2;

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

    public static class ListDTO implements Serializable {

        private String brandpayno;
        private String createtime;
        private String empname;
        private String empno;
        private String location;
        private String paydate;
        private String paytype;
        private String payimg;
        private String status;
        private String statusid;
        private String statusDes;
        private String fontcolor;
        private String othercolor;

        public String getBrandpayno() {
            return brandpayno;
        }

        public void setBrandpayno(String brandpayno) {
            this.brandpayno = brandpayno;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getEmpname() {
            return empname;
        }

        public void setEmpname(String empname) {
            this.empname = empname;
        }

        public String getEmpno() {
            return empno;
        }

        public void setEmpno(String empno) {
            this.empno = empno;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getPaydate() {
            return paydate;
        }

        public void setPaydate(String paydate) {
            this.paydate = paydate;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public String getPayimg() {
            return payimg;
        }

        public void setPayimg(String payimg) {
            this.payimg = payimg;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusid() {
            return statusid;
        }

        public void setStatusid(String statusid) {
            this.statusid = statusid;
        }

        public String getStatusDes() {
            return statusDes;
        }

        public void setStatusDes(String statusDes) {
            this.statusDes = statusDes;
        }

        public String getFontcolor() {
            return fontcolor;
        }

        public void setFontcolor(String fontcolor) {
            this.fontcolor = fontcolor;
        }

        public String getOthercolor() {
            return othercolor;
        }

        public void setOthercolor(String othercolor) {
            this.othercolor = othercolor;
        }

    }

    public static class List2DTO implements Serializable {

        private String status;
        private String statusname;
        private String statusInform;
        private String createtime;
        private String btnlist;
        private String btnname;
        private String color;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusname() {
            return statusname;
        }

        public void setStatusname(String statusname) {
            this.statusname = statusname;
        }

        public String getStatusInform() {
            return statusInform;
        }

        public void setStatusInform(String statusInform) {
            this.statusInform = statusInform;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getBtnlist() {
            return btnlist;
        }

        public void setBtnlist(String btnlist) {
            this.btnlist = btnlist;
        }

        public String getBtnname() {
            return btnname;
        }

        public void setBtnname(String btnname) {
            this.btnname = btnname;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

    }

}
