/*
 * Extends CommonResult with committee, empName, postLevel, postRank and remark as strings, plus a
 * list of PlanPostLevelList entries. Every value is stored and returned as given.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class WorkPlanResult extends CommonResult {

    private String committee;
    private String empName;
    /**
     * The list reference is kept exactly as passed to setPlanPostLevelList. It stays null until
     * set, so readers must check it before iterating.
     */
    private List<PlanPostLevelList> planPostLevelList;
    /**
     * postLevel and postRank are plain strings; this class checks no ordering or range for them.
     */
    private String postLevel;
    private String postRank;
    private String remark;

    public String getCommittee() {
        return committee;
    }

    public void setCommittee(String committee) {
        this.committee = committee;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public List<PlanPostLevelList> getPlanPostLevelList() {
        return planPostLevelList;
    }

    public void setPlanPostLevelList(List<PlanPostLevelList> planPostLevelList) {
        this.planPostLevelList = planPostLevelList;
    }

    public String getPostLevel() {
        return postLevel;
    }

    public void setPostLevel(String postLevel) {
        this.postLevel = postLevel;
    }

    public String getPostRank() {
        return postRank;
    }

    public void setPostRank(String postRank) {
        this.postRank = postRank;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
