/*
 * Holds one response listing case records with payment details, as Serializable beans. Beside the
 * same status strings as the social-security bean (isOK, msg, dialogType, serverIP), the outer
 * object adds a page title, typ, a notice and the list. Each ListDTO gathers account, payment,
 * case, location, surveyor, involved-firm, creation-time, image-path and colour strings. All
 * fields are Strings set and read only through accessors, with no validation or derived values.
 */
package com.zentaria.iportal.laborsupplies.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so field changes alter the derived ID and break reading of earlier
 * serialized copies.
 */
public class GetViolationDetallsBean implements Serializable {

    private String isOK;
    private String msg;
    private String dialogType;
    private String serverIP;
    private String pagetittle;
    private String typ;
    /**
     * Null until setList is called; serialization depends on the assigned list implementation
     * being serializable.
     */
    private List<ListDTO> list;

    /**
     * Notice string with its own accessors, independent of msg; the two can be set separately.
     */
    private String notice;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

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

    public String getPagetittle() {
        return pagetittle;
    }

    public void setPagetittle(String pagetittle) {
        this.pagetittle = pagetittle;
    }

    public String getTyp() {
        return typ;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * Static nested record, serializable on its own; every field starts null and stays so unless
     * its setter is called.
     */
    public static class ListDTO implements Serializable {
        private String accountno;
        private String noun;
        /**
         * Payment number, type and time are separate strings; nothing here requires them to be set
         * together.
         */
        private String payno;
        //支付方式
        private String paytype;
        //支付时间
        private String paytime;
        private String name;
        /**
         * companycode and accountid are separate string identifiers, and no link between them is
         * enforced.
         */
        private String companycode;
        private String accountid;
        /**
         * caseid and casetime are strings; the time is not parsed, so sorting by it is textual
         * unless the caller converts it.
         */
        private String caseid;
        //案件时间
        private String casetime;
        //事发地点
        private String eventPlace;
        /**
         * Surveyor name and eventkeystone are free text with no length or format rules.
         */
        private String surveyorname;
        private String eventkeystone;
        //涉及单位
        private String firmsinvolved;
        //创建时间
        private String createdt;
        //图片路径
        private String imgurl;

        //其他颜色
        private String othercolor;
        //字体颜色
        private String fontcolor;

        /**
         * The two colour fields are declared last but their accessors come first; both are raw
         * strings applied per record.
         */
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

        public String getCaseid() {
            return caseid;
        }

        public void setCaseid(String caseid) {
            this.caseid = caseid;
        }

        public String getCasetime() {
            return casetime;
        }

        public void setCasetime(String casetime) {
            this.casetime = casetime;
        }

        public String getEventPlace() {
            return eventPlace;
        }

        public void setEventPlace(String eventPlace) {
            this.eventPlace = eventPlace;
        }

        public String getSurveyorname() {
            return surveyorname;
        }

        public void setSurveyorname(String surveyorname) {
            this.surveyorname = surveyorname;
        }

        public String getAccountno() {
            return accountno;
        }

        public void setAccountno(String accountno) {
            this.accountno = accountno;
        }

        public String getNoun() {
            return noun;
        }

        public void setNoun(String noun) {
            this.noun = noun;
        }

        public String getPaytime() {
            return paytime;
        }

        public void setPaytime(String paytime) {
            this.paytime = paytime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCompanycode() {
            return companycode;
        }

        public void setCompanycode(String companycode) {
            this.companycode = companycode;
        }

        public String getAccountid() {
            return accountid;
        }

        public void setAccountid(String accountid) {
            this.accountid = accountid;
        }

        public String getEventkeystone() {
            return eventkeystone;
        }

        public void setEventkeystone(String eventkeystone) {
            this.eventkeystone = eventkeystone;
        }

        public String getFirmsinvolved() {
            return firmsinvolved;
        }

        public void setFirmsinvolved(String firmsinvolved) {
            this.firmsinvolved = firmsinvolved;
        }

        public String getCreatedt() {
            return createdt;
        }

        public void setCreatedt(String createdt) {
            this.createdt = createdt;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getPayno() {
            return payno;
        }

        public void setPayno(String payno) {
            this.payno = payno;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }
    }
}
