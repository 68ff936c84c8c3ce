/*
 * Holds one response listing social-security payment records as Serializable beans. The outer
 * object carries status strings (isOK, msg, dialogType, serverIP) and a list of ListDTO records.
 * Each record is a flat set of string fields for one employee's payment: insurance parts, bank
 * references, signing state, contact details, leave dates and two display colours. Every field,
 * amounts and dates included, is a String, and no method validates, parses or links fields, so all
 * conversion happens in callers.
 */
package com.zentaria.iportal.laborsupplies.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape
 * and adding, removing or renaming fields makes earlier serialized copies unreadable.
 */
public class GetSocialSecuriteDBean implements Serializable {

    /**
     * Success indicator kept as a string rather than a boolean, so checking it means comparing
     * text.
     */
    private String isOK;
    private String msg;
    private String dialogType;
    private String serverIP;
    /**
     * Declared as the List interface; Java serialization of this bean succeeds only if the list
     * assigned at runtime is itself serializable, as ArrayList is.
     */
    private List<ListDTO> list;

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

    public String getDialogType() {
        return dialogType;
    }

    public void setDialogType(String dialogType) {
        this.dialogType = dialogType;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public List<ListDTO> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getList.
     */
    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * Nested record type; being static, its instances hold no reference to an outer bean and
     * serialize on their own, under the same derived serialVersionUID rule as the outer class.
     */
    public static class ListDTO implements Serializable {

        private String socialsecurityno;
        /**
         * Payment status and date are free-form strings; no allowed values are defined or checked
         * here.
         */
        private String paystatus;
        private String paydate;
        private String empname;
        private String empno;
        /**
         * The insurance amounts and accumulationfund are strings, and nothing here ties them to
         * money; any sum or comparison must be parsed and computed by callers, and any field never
         * set is null.
         */
        private String endowmentinsurance;
        private String unemploymentinsurance;
        private String medicalinsurance;
        private String commercialinsurance;
        private String accumulationfund;
        private String money;
        private String empidcard;
        private String leavetype;
        private String deptname;
        /**
         * Payment number, bank trade number and bank order number are three independent strings
         * with their own accessors.
         */
        private String payno;
        private String banktradeno;
        private String bankorderno;
        private String paytype;
        private String payimg;
        /**
         * cuttingstatement and cuttingstatementurl are separate fields; setting one does not fill
         * the other.
         */
        private String cuttingstatement;
        private String cuttingstatementurl;
        /**
         * signstatus and the next field, signstatu, are two distinct fields with separate accessor
         * pairs; writing one leaves the other as it was.
         */
        private String signstatus;
        private String signstatu;
        /**
         * Contact fields are plain strings with no format checks on phone numbers or the address.
         */
        private String mobilephone;
        private String emergencyphone;
        private String familyaddress;
        private String createtime;
        /**
         * Leave start and end dates are strings, so ordering or range checks need parsing by the
         * caller first.
         */
        private String leavestartdate;
        private String leaveenddate;

        /**
         * Display colours travel with each record, so styling can differ per row; both are
         * unparsed strings.
         */
        private String othercolor;
        private String fontcolor;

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

        public String getSocialsecurityno() {
            return socialsecurityno;
        }

        public void setSocialsecurityno(String socialsecurityno) {
            this.socialsecurityno = socialsecurityno;
        }

        public String getPaystatus() {
            return paystatus;
        }

        public void setPaystatus(String paystatus) {
            this.paystatus = paystatus;
        }

        public String getPaydate() {
            return paydate;
        }

        public void setPaydate(String paydate) {
            this.paydate = paydate;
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

        public String getEndowmentinsurance() {
            return endowmentinsurance;
        }

        public void setEndowmentinsurance(String endowmentinsurance) {
            this.endowmentinsurance = endowmentinsurance;
        }

        public String getUnemploymentinsurance() {
            return unemploymentinsurance;
        }

        public void setUnemploymentinsurance(String unemploymentinsurance) {
            this.unemploymentinsurance = unemploymentinsurance;
        }

        public String getMedicalinsurance() {
            return medicalinsurance;
        }

        public void setMedicalinsurance(String medicalinsurance) {
            this.medicalinsurance = medicalinsurance;
        }

        public String getCommercialinsurance() {
            return commercialinsurance;
        }

        public void setCommercialinsurance(String commercialinsurance) {
            this.commercialinsurance = commercialinsurance;
        }

        public String getAccumulationfund() {
            return accumulationfund;
        }

        public void setAccumulationfund(String accumulationfund) {
            this.accumulationfund = accumulationfund;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getEmpidcard() {
            return empidcard;
        }

        public void setEmpidcard(String empidcard) {
            this.empidcard = empidcard;
        }

        public String getLeavetype() {
            return leavetype;
        }

        public void setLeavetype(String leavetype) {
            this.leavetype = leavetype;
        }

        public String getDeptname() {
            return deptname;
        }

        public void setDeptname(String deptname) {
            this.deptname = deptname;
        }

        public String getPayno() {
            return payno;
        }

        public void setPayno(String payno) {
            this.payno = payno;
        }

        public String getBanktradeno() {
            return banktradeno;
        }

        public void setBanktradeno(String banktradeno) {
            this.banktradeno = banktradeno;
        }

        public String getBankorderno() {
            return bankorderno;
        }

        public void setBankorderno(String bankorderno) {
            this.bankorderno = bankorderno;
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

        public String getCuttingstatement() {
            return cuttingstatement;
        }

        public void setCuttingstatement(String cuttingstatement) {
            this.cuttingstatement = cuttingstatement;
        }

        public String getCuttingstatementurl() {
            return cuttingstatementurl;
        }

        public void setCuttingstatementurl(String cuttingstatementurl) {
            this.cuttingstatementurl = cuttingstatementurl;
        }

        public String getSignstatus() {
            return signstatus;
        }

        public void setSignstatus(String signstatus) {
            this.signstatus = signstatus;
        }

        public String getSignstatu() {
            return signstatu;
        }

        public void setSignstatu(String signstatu) {
            this.signstatu = signstatu;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public void setMobilephone(String mobilephone) {
            this.mobilephone = mobilephone;
        }

        public String getEmergencyphone() {
            return emergencyphone;
        }

        public void setEmergencyphone(String emergencyphone) {
            this.emergencyphone = emergencyphone;
        }

        public String getFamilyaddress() {
            return familyaddress;
        }

        public void setFamilyaddress(String familyaddress) {
            this.familyaddress = familyaddress;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getLeavestartdate() {
            return leavestartdate;
        }

        public void setLeavestartdate(String leavestartdate) {
            this.leavestartdate = leavestartdate;
        }

        public String getLeaveenddate() {
            return leaveenddate;
        }

        public void setLeaveenddate(String leaveenddate) {
            this.leaveenddate = leaveenddate;
        }
    }
}
