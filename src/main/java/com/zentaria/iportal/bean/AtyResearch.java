package com.zentaria.iportal.bean;

import java.util.List;

/**
 * Survey data on top of CommonResult: questions with options in listAnswer, classes in listClass,
 * personal details in listInfo, and code lists in listLevel and listMarry; each list is null until
 * set.
 */
public class AtyResearch extends CommonResult {

    /**
     * Each setter keeps the caller's list itself, so later edits to that list show through the
     * getters.
     */
    private List<AtyResearchAnswer> listAnswer;
    private List<AtyResearchClass> listClass;
    private List<AtyResearchInfo> listInfo;
    /**
     * listLevel and listMarry share AtyResearchCodeDesc, so entries in both carry an id, a
     * description and a surveyId.
     */
    private List<AtyResearchCodeDesc> listLevel;
    private List<AtyResearchCodeDesc> listMarry;

    public List<AtyResearchAnswer> getListAnswer() {
        return listAnswer;
    }

    public void setListAnswer(List<AtyResearchAnswer> listAnswer) {
        this.listAnswer = listAnswer;
    }

    public List<AtyResearchClass> getListClass() {
        return listClass;
    }

    public void setListClass(List<AtyResearchClass> listClass) {
        this.listClass = listClass;
    }

    public List<AtyResearchInfo> getListInfo() {
        return listInfo;
    }

    public void setListInfo(List<AtyResearchInfo> listInfo) {
        this.listInfo = listInfo;
    }

    public List<AtyResearchCodeDesc> getListLevel() {
        return listLevel;
    }

    public void setListLevel(List<AtyResearchCodeDesc> listLevel) {
        this.listLevel = listLevel;
    }

    public List<AtyResearchCodeDesc> getListMarry() {
        return listMarry;
    }

    public void setListMarry(List<AtyResearchCodeDesc> listMarry) {
        this.listMarry = listMarry;
    }
}
