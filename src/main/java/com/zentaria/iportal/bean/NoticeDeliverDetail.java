/*
 * Holds one notice entry as twelve String fields with plain accessors. Counts, flags, links and
 * times are all text, so no field is parsed, defaulted or checked against another.
 */
package com.zentaria.iportal.bean;

public class NoticeDeliverDetail {

    /**
     * id and noticeId are two separate fields, and nothing here requires them to match; code that
     * looks up a notice must pick the right one.
     */
    private String id;
    private String isNew;
    /**
     * isUp is a text flag and upTimes is a text count, and nothing keeps the two consistent.
     */
    private String isUp;
    private String linkTo;
    /**
     * lookTimes is a count kept as text, so incrementing it means parsing, adding and storing back
     * a new string.
     */
    private String lookTimes;
    private String noticeId;
    private String publishTime;
    private String share;
    private String subject;
    private String summary;
    /**
     * tipURL and linkTo are stored unchecked, so a caller that opens either must handle null or
     * malformed values.
     */
    private String tipURL;
    private String upTimes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getIsUp() {
        return isUp;
    }

    public void setIsUp(String isUp) {
        this.isUp = isUp;
    }

    public String getLinkTo() {
        return linkTo;
    }

    public void setLinkTo(String linkTo) {
        this.linkTo = linkTo;
    }

    public String getLookTimes() {
        return lookTimes;
    }

    public void setLookTimes(String lookTimes) {
        this.lookTimes = lookTimes;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTipURL() {
        return tipURL;
    }

    public void setTipURL(String tipURL) {
        this.tipURL = tipURL;
    }

    public String getUpTimes() {
        return upTimes;
    }

    public void setUpTimes(String upTimes) {
        this.upTimes = upTimes;
    }
}
