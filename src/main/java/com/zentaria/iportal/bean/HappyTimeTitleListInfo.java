/*
 * Holds one quiz title's id, name, type id and name, attempt count, praise flag and count and new
 * flag, all as strings, plus one boolean, haveRead.
 */
package com.zentaria.iportal.bean;

/**
 * One quiz title of the happy-time list. The list screen marks a title as read with
 * setHaveRead(true) and greys it out when getHaveRead() is true.
 */
public class HappyTimeTitleListInfo {

    /**
     * Primitive boolean, so a fresh item counts as unread (false) until setHaveRead(true) is
     * called.
     */
    private boolean haveRead;
    /**
     * isNew is text, not a boolean; a check must compare strings and guard against null.
     */
    private String isNew;
    private String praiseFlag;
    /**
     * praiseTimes is a count held as text; to show one more praise it must be parsed first, e.g.
     * "7" becomes 7 and then 8.
     */
    private String praiseTimes;
    private String testId;
    private String testName;
    private String testTimes;
    private String typeId;
    private String typeName;

    /**
     * Named getHaveRead rather than isHaveRead, so it must be called by this name.
     */
    public boolean getHaveRead() {
        return haveRead;
    }

    public void setHaveRead(boolean haveRead) {
        this.haveRead = haveRead;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(String praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public String getPraiseTimes() {
        return praiseTimes;
    }

    public void setPraiseTimes(String praiseTimes) {
        this.praiseTimes = praiseTimes;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTestTimes() {
        return testTimes;
    }

    public void setTestTimes(String testTimes) {
        this.testTimes = testTimes;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
