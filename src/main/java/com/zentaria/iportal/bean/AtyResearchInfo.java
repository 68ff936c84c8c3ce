/*
 * Details of one person for a survey, kept as eighteen strings, with several values having a
 * matching Desc field beside them. Nothing here parses, checks or links any field, so each stays
 * null until set.
 */
package com.zentaria.iportal.bean;

public class AtyResearchInfo {

    /**
     * age is text, so comparing it as a String ranks "9" above "10"; parse it before any numeric
     * comparison.
     */
    private String age;
    /**
     * classId, classNo and className are three separate strings; a change to one does not update
     * the others.
     */
    private String classId;
    private String className;
    private String domicile;
    /**
     * eduLevel, marryState and empSex each have a matching Desc field that is set on its own, so
     * changing one leaves its Desc untouched.
     */
    private String eduLevel;
    private String eduLevelDesc;
    private String empCardId;
    /**
     * empCardId, empNo and telephone hold digits as text, so leading zeros survive, e.g. "0086"
     * stays four characters where an int would become 86.
     */
    private String empName;
    private String empNo;
    private String empSexDesc;
    private String marryState;
    private String marryStateDesc;
    private String specialSkills;
    private String telephone;
    private String classNo;
    private String empSex;
    /**
     * limitTimes is a String, so any count check against it needs parsing, and a null or
     * non-numeric value must be handled.
     */
    private String limitTimes;
    /**
     * surveyId also appears in AtyResearchCodeDesc; nothing here checks that the two agree.
     */
    private String surveyId;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDomicile() {
        return domicile;
    }

    public void setDomicile(String domicile) {
        this.domicile = domicile;
    }

    public String getEduLevel() {
        return eduLevel;
    }

    public void setEduLevel(String eduLevel) {
        this.eduLevel = eduLevel;
    }

    public String getEduLevelDesc() {
        return eduLevelDesc;
    }

    public void setEduLevelDesc(String eduLevelDesc) {
        this.eduLevelDesc = eduLevelDesc;
    }

    public String getEmpCardId() {
        return empCardId;
    }

    public void setEmpCardId(String empCardId) {
        this.empCardId = empCardId;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getEmpSexDesc() {
        return empSexDesc;
    }

    public void setEmpSexDesc(String empSexDesc) {
        this.empSexDesc = empSexDesc;
    }

    public String getMarryState() {
        return marryState;
    }

    public void setMarryState(String marryState) {
        this.marryState = marryState;
    }

    public String getMarryStateDesc() {
        return marryStateDesc;
    }

    public void setMarryStateDesc(String marryStateDesc) {
        this.marryStateDesc = marryStateDesc;
    }

    public String getSpecialSkills() {
        return specialSkills;
    }

    public void setSpecialSkills(String specialSkills) {
        this.specialSkills = specialSkills;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public String getEmpSex() {
        return empSex;
    }

    public void setEmpSex(String empSex) {
        this.empSex = empSex;
    }

    public String getLimitTimes() {
        return limitTimes;
    }

    public void setLimitTimes(String limitTimes) {
        this.limitTimes = limitTimes;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }
}
