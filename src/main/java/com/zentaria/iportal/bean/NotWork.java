/*
 * Extends CommonResult with a count, a warning string, a list of NotWorkList entries and a URL,
 * all stored as given.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class NotWork extends CommonResult {

    /**
     * count is text and is not tied to the list's size, so the two can disagree; never derive one
     * from the other.
     */
    private String count;
    private String leaveWraing;
    private List<NotWorkList> list;
    private String remarkUrl;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLeaveWraing() {
        return leaveWraing;
    }

    public void setLeaveWraing(String leaveWraing) {
        this.leaveWraing = leaveWraing;
    }

    public List<NotWorkList> getList() {
        return list;
    }

    public void setList(List<NotWorkList> list) {
        this.list = list;
    }

    public String getRemarkUrl() {
        return remarkUrl;
    }

    public void setRemarkUrl(String remarkUrl) {
        this.remarkUrl = remarkUrl;
    }
}
