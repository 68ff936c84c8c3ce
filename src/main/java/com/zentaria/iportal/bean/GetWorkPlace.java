/*
 * Extends CommonResult with a GIF picture URL, a show-GIF flag, a link target and its type, and
 * two lists of MarkDays and TaskList entries. Values pass straight through the accessors without
 * checks or copies, so a list that was never set stays null and callers must test for it.
 */
package com.zentaria.iportal.bean;

import java.util.List;

public class GetWorkPlace extends CommonResult {

    private String gifPicUrl;
    private String linkTo;
    private String linkType;
    /**
     * A flag kept as a String, not a boolean; callers compare its text.
     */
    private String isShowGIF;
    private List<MarkDays> markDays;
    private List<TaskList> taskList;

    public String getGifPicUrl() {
        return gifPicUrl;
    }

    public void setGifPicUrl(String gifPicUrl) {
        this.gifPicUrl = gifPicUrl;
    }

    public String getLinkTo() {
        return linkTo;
    }

    public void setLinkTo(String linkTo) {
        this.linkTo = linkTo;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getIsShowGIF() {
        return isShowGIF;
    }

    public void setIsShowGIF(String isShowGIF) {
        this.isShowGIF = isShowGIF;
    }

    public List<MarkDays> getMarkDays() {
        return markDays;
    }

    public void setMarkDays(List<MarkDays> markDays) {
        this.markDays = markDays;
    }

    public List<TaskList> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<TaskList> taskList) {
        this.taskList = taskList;
    }
}
