/*
 * Serializable record of one dimission request, kept as thirteen upper-case string fields whose
 * names the accessors repeat exactly, such as getDIMISSION_TYPE. Nothing is parsed: the last work
 * date, the city flag and the phone number stay text, and each getter returns null until its
 * setter runs.
 */
package com.zentaria.iportal.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding or renaming a
 * field changes it, and earlier serialized copies no longer read back.
 */
public class LeaveApplicationTraceDetail implements Serializable {

    private String DIMISSION_EXPLAIN;
    /**
     * Three reason slots sit side by side instead of a list, so a fourth reason needs a new field,
     * getter and setter.
     */
    private String DIMISSION_REASON1;
    private String DIMISSION_REASON2;
    private String DIMISSION_REASON3;
    private String DIMISSION_SUGGEST;
    private String DIMISSION_TYPE;
    private String INSURANCE_CHANGE_INFO;
    /**
     * IS_CITY is a string, not a boolean, so callers compare its text; the values it takes are not
     * set here.
     */
    private String IS_CITY;
    /**
     * LAST_WORK_DATE stays unparsed; any date check or sort must parse it first, since as text
     * only a fixed zero-padded format orders correctly.
     */
    private String LAST_WORK_DATE;
    private String MOBILE_TEL;
    private String SINCE_WAY;
    private String TAKE_WORK;
    private String USER_NAME;

    public String getDIMISSION_EXPLAIN() {
        return DIMISSION_EXPLAIN;
    }

    public void setDIMISSION_EXPLAIN(String DIMISSION_EXPLAIN) {
        this.DIMISSION_EXPLAIN = DIMISSION_EXPLAIN;
    }

    public String getDIMISSION_REASON1() {
        return DIMISSION_REASON1;
    }

    public void setDIMISSION_REASON1(String DIMISSION_REASON1) {
        this.DIMISSION_REASON1 = DIMISSION_REASON1;
    }

    public String getDIMISSION_REASON2() {
        return DIMISSION_REASON2;
    }

    public void setDIMISSION_REASON2(String DIMISSION_REASON2) {
        this.DIMISSION_REASON2 = DIMISSION_REASON2;
    }

    public String getDIMISSION_REASON3() {
        return DIMISSION_REASON3;
    }

    public void setDIMISSION_REASON3(String DIMISSION_REASON3) {
        this.DIMISSION_REASON3 = DIMISSION_REASON3;
    }

    public String getDIMISSION_SUGGEST() {
        return DIMISSION_SUGGEST;
    }

    public void setDIMISSION_SUGGEST(String DIMISSION_SUGGEST) {
        this.DIMISSION_SUGGEST = DIMISSION_SUGGEST;
    }

    public String getDIMISSION_TYPE() {
        return DIMISSION_TYPE;
    }

    public void setDIMISSION_TYPE(String DIMISSION_TYPE) {
        this.DIMISSION_TYPE = DIMISSION_TYPE;
    }

    public String getINSURANCE_CHANGE_INFO() {
        return INSURANCE_CHANGE_INFO;
    }

    public void setINSURANCE_CHANGE_INFO(String INSURANCE_CHANGE_INFO) {
        this.INSURANCE_CHANGE_INFO = INSURANCE_CHANGE_INFO;
    }

    public String getIS_CITY() {
        return IS_CITY;
    }

    public void setIS_CITY(String IS_CITY) {
        this.IS_CITY = IS_CITY;
    }

    public String getLAST_WORK_DATE() {
        return LAST_WORK_DATE;
    }

    public void setLAST_WORK_DATE(String LAST_WORK_DATE) {
        this.LAST_WORK_DATE = LAST_WORK_DATE;
    }

    public String getMOBILE_TEL() {
        return MOBILE_TEL;
    }

    public void setMOBILE_TEL(String MOBILE_TEL) {
        this.MOBILE_TEL = MOBILE_TEL;
    }

    public String getSINCE_WAY() {
        return SINCE_WAY;
    }

    public void setSINCE_WAY(String SINCE_WAY) {
        this.SINCE_WAY = SINCE_WAY;
    }

    public String getTAKE_WORK() {
        return TAKE_WORK;
    }

    public void setTAKE_WORK(String TAKE_WORK) {
        this.TAKE_WORK = TAKE_WORK;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }
}
