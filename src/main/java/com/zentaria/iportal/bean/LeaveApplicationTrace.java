/*
 * Result built on CommonResult pairing node, the LeaveApplicationTraceNode route steps, with
 * lDetail, a list of LeaveApplicationTraceDetail records.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class LeaveApplicationTrace extends CommonResult {

    private List<LeaveApplicationTraceNode> node;
    private List<LeaveApplicationTraceDetail> lDetail;

    public List<LeaveApplicationTraceNode> getNode() {
        return node;
    }

    public void setNode(List<LeaveApplicationTraceNode> node) {
        this.node = node;
    }

    /**
     * The accessors are getlDetail and setlDetail with a lowercase l, matching the field name.
     */
    public List<LeaveApplicationTraceDetail> getlDetail() {
        return lDetail;
    }

    public void setlDetail(List<LeaveApplicationTraceDetail> lDetail) {
        this.lDetail = lDetail;
    }
}
