/*
 * One pushed message held as twelve strings: a title, a page title, content, an event type and its
 * arguments, a date and a time, a read flag, colour and icon fields, a message id and a value
 * string. It does not extend CommonResult or implement Serializable. Every accessor reads or
 * stores its field unchanged.
 */
package com.zentaria.iportal.bean;

public class PushData {

    private String content;
    /**
     * eventArgs is kept apart from eventType and is not parsed here; reading it in light of the
     * type is left to the caller.
     */
    private String eventArgs;
    private String eventType;
    private String icon_type_url;
    private String msgID;
    private String pageTitle;
    /**
     * pushDate and pushTime are two separate strings, and nothing here parses or combines them.
     */
    private String pushDate;
    private String pushTime;
    /**
     * readFlag is a string, so marking or testing a message as read means comparing text; nothing
     * in this class changes it on its own.
     */
    private String readFlag;
    private String title;
    /**
     * title_color and icon_type_url keep their snake_case names in both the field and the
     * accessors.
     */
    private String title_color;
    private String valueData;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEventArgs() {
        return eventArgs;
    }

    public void setEventArgs(String eventArgs) {
        this.eventArgs = eventArgs;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getIcon_type_url() {
        return icon_type_url;
    }

    public void setIcon_type_url(String icon_type_url) {
        this.icon_type_url = icon_type_url;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPushDate() {
        return pushDate;
    }

    public void setPushDate(String pushDate) {
        this.pushDate = pushDate;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_color() {
        return title_color;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }

    public String getValueData() {
        return valueData;
    }

    public void setValueData(String valueData) {
        this.valueData = valueData;
    }
}
