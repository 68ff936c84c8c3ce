/*
 * Holds an approval state as six String fields plus a list of PzAttachment entries, all with plain
 * accessors. Nothing in this class ties a field to one meaning: the value a getter returns is
 * whatever the filling code put there. So callers must read the field the way that code wrote it,
 * not by the getter's name.
 */
package com.zentaria.iportal.pz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Approval state of a form. The card-attendance reply reuses the fields: IsOK in approvalNode, Msg in approver,
 * RESULT_FLAG in approveResult, Attend_Result in approveOpinion, HWT_CODE in approveTime, HWT_DETAIL in nextApprover.
 */
public class PzApprovalInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Every String field accepts any value, null included, and starts as null.
     */
    private String approvalNode;
    private String approver;
    private String approveResult;
    private String approveOpinion;
    /**
     * Text only; no date parsing or format check happens here.
     */
    private String approveTime;
    private String nextApprover;
    /**
     * Stored and returned by reference, so adding to the list from getAttachments changes this
     * object. It is null until set.
     */
    private List<PzAttachment> attachments;

    public String getApprovalNode() {
        return approvalNode;
    }

    public void setApprovalNode(String approvalNode) {
        this.approvalNode = approvalNode;
    }

    public String getApprover() {
        return approver;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public String getApproveResult() {
        return approveResult;
    }

    public void setApproveResult(String approveResult) {
        this.approveResult = approveResult;
    }

    public String getApproveOpinion() {
        return approveOpinion;
    }

    public void setApproveOpinion(String approveOpinion) {
        this.approveOpinion = approveOpinion;
    }

    public String getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(String approveTime) {
        this.approveTime = approveTime;
    }

    public String getNextApprover() {
        return nextApprover;
    }

    public void setNextApprover(String nextApprover) {
        this.nextApprover = nextApprover;
    }

    public List<PzAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<PzAttachment> attachments) {
        this.attachments = attachments;
    }

}
