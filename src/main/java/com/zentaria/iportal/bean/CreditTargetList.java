/*
 * One target row per classType: planScore, minScore, actualScore, achieveRate and isTtl, all as
 * Strings.
 */
package com.zentaria.iportal.bean;

public class CreditTargetList {

    /**
     * achieveRate is stored as given, not computed from actualScore and planScore, so changing a
     * score does not update it.
     */
    private String achieveRate;
    private String actualScore;
    private String classType;
    private String minScore;
    private String planScore;
    /**
     * isTtl is a String, so its value is compared as text, and null means it was never set.
     */
    private String isTtl;

    public String getAchieveRate() {
        return achieveRate;
    }

    public void setAchieveRate(String achieveRate) {
        this.achieveRate = achieveRate;
    }

    public String getActualScore() {
        return actualScore;
    }

    public void setActualScore(String actualScore) {
        this.actualScore = actualScore;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getMinScore() {
        return minScore;
    }

    public void setMinScore(String minScore) {
        this.minScore = minScore;
    }

    public String getPlanScore() {
        return planScore;
    }

    public void setPlanScore(String planScore) {
        this.planScore = planScore;
    }

    public String getIsTtl() {
        return isTtl;
    }

    public void setIsTtl(String isTtl) {
        this.isTtl = isTtl;
    }
}
