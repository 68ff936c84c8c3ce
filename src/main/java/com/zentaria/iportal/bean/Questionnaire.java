/*
 * One questionnaire entry of six strings, listed by QuestionnaireList; its accessors pass values
 * through unchanged.
 */
package com.zentaria.iportal.bean;

public class Questionnaire {

    private String id;
    /**
     * isShowTitle is a string flag, not a boolean, so callers must compare its text.
     */
    private String isShowTitle;
    /**
     * limitTimes and questionNum are counts kept as text; nothing here parses or bounds them, so a
     * caller must handle non-numeric or empty values itself.
     */
    private String limitTimes;
    private String questionNum;
    private String schId;
    private String showName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsShowTitle() {
        return isShowTitle;
    }

    public void setIsShowTitle(String isShowTitle) {
        this.isShowTitle = isShowTitle;
    }

    public String getLimitTimes() {
        return limitTimes;
    }

    public void setLimitTimes(String limitTimes) {
        this.limitTimes = limitTimes;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    public String getSchId() {
        return schId;
    }

    public void setSchId(String schId) {
        this.schId = schId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
