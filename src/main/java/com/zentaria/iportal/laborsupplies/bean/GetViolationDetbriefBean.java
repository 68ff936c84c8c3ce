/*
 * Holds a reply made of isOK, msg, a pagetittle text and a list of ListDTO rows. The outer class
 * and the row class are both Serializable, so a whole reply, including its rows, can go through
 * Java serialization. Apart from one Date, every field is a String stored and returned as given.
 */
package com.zentaria.iportal.laborsupplies.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Date;

public class GetViolationDetbriefBean implements Serializable {

    private String isOK;
    private String msg;
    /**
     * pagetittle sits beside the list as its own field and is not tied to any row.
     */
    private String pagetittle;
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

    public String getPagetittle() {
        return pagetittle;
    }

    public void setPagetittle(String pagetittle) {
        this.pagetittle = pagetittle;
    }

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * The class is static, so a row can be built without an outer instance. It is Serializable
     * because the outer list writes each row when serialized.
     */
    public static class ListDTO implements Serializable {

        private String caseid;
        private String casetime;
        private String name;
        private String noun;
        private String eventkeystone;
        /**
         * fontcolor and othercolor are kept as raw text, and nothing here parses them or checks
         * their format.
         */
        private String fontcolor;
        private String othercolor;
        /**
         * date is the only non-String field. Nothing here keeps it in step with the casetime text,
         * so setting one leaves the other unchanged.
         */
        private Date date;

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNoun() {
            return noun;
        }

        public void setNoun(String noun) {
            this.noun = noun;
        }

        public String getEventkeystone() {
            return eventkeystone;
        }

        public void setEventkeystone(String eventkeystone) {
            this.eventkeystone = eventkeystone;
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

        /**
         * Returns the stored Date itself rather than a copy, so calling setTime on the result
         * changes this row too.
         */
        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }

    }

}
