/*
 * Carries one row of a calendar detail as strings: a group name, a content title and work content,
 * a title and value pair, an extra note with its own color and link, a status with its color, a
 * bold mark and two record ids. Nothing is parsed or checked, so every field is null until set.
 */
package com.zentaria.iportal.move.bean;

import java.io.Serializable;

public class CalendarDetailItemBean implements Serializable {

    private String groupName;
    private String contentTitle;
    private String workContent;
    /**
     * Title and value form the pair of the row. Both are plain text with no format rule here.
     */
    private String title;
    private String value;
    private String otherDesc;
    /**
     * The extra note comes with its own color and link, both held exactly as given.
     */
    private String otherColor;
    private String otherLink;
    private String status;
    /**
     * Status and its color are separate strings, and nothing here ties one to the other.
     */
    private String statusColor;
    /**
     * The bold mark is held as text rather than a boolean, so its values are whatever the setter
     * receives.
     */
    private String isBold;
    /**
     * Two id strings are kept side by side, and nothing here relates them or checks that they are
     * set.
     */
    private String recordId;
    private String recordItemId;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getWorkContent() {
        return workContent;
    }

    public void setWorkContent(String workContent) {
        this.workContent = workContent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getOtherDesc() {
        return otherDesc;
    }

    public void setOtherDesc(String otherDesc) {
        this.otherDesc = otherDesc;
    }

    public String getOtherColor() {
        return otherColor;
    }

    public void setOtherColor(String otherColor) {
        this.otherColor = otherColor;
    }

    public String getOtherLink() {
        return otherLink;
    }

    public void setOtherLink(String otherLink) {
        this.otherLink = otherLink;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public String getIsBold() {
        return isBold;
    }

    public void setIsBold(String isBold) {
        this.isBold = isBold;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordItemId() {
        return recordItemId;
    }

    public void setRecordItemId(String recordItemId) {
        this.recordItemId = recordItemId;
    }

}
