/*
 * One credit record: creditClass, creditCount, creditTime, creditType, creditYesOrNo and
 * studyHours, all as Strings.
 */
package com.zentaria.iportal.bean;

public class CreditQueryList {

    private String creditClass;
    /**
     * creditCount and studyHours are text, so summing records needs parsing; as Strings, "2" plus
     * "3" gives "23", not 5.
     */
    private String creditCount;
    private String creditTime;
    private String creditType;
    /**
     * creditYesOrNo is a String rather than a boolean, so callers compare its text and must handle
     * null.
     */
    private String creditYesOrNo;
    private String studyHours;

    public String getCreditClass() {
        return creditClass;
    }

    public void setCreditClass(String creditClass) {
        this.creditClass = creditClass;
    }

    public String getCreditCount() {
        return creditCount;
    }

    public void setCreditCount(String creditCount) {
        this.creditCount = creditCount;
    }

    public String getCreditTime() {
        return creditTime;
    }

    public void setCreditTime(String creditTime) {
        this.creditTime = creditTime;
    }

    public String getCreditType() {
        return creditType;
    }

    public void setCreditType(String creditType) {
        this.creditType = creditType;
    }

    public String getCreditYesOrNo() {
        return creditYesOrNo;
    }

    public void setCreditYesOrNo(String creditYesOrNo) {
        this.creditYesOrNo = creditYesOrNo;
    }

    public String getStudyHours() {
        return studyHours;
    }

    public void setStudyHours(String studyHours) {
        this.studyHours = studyHours;
    }
}
