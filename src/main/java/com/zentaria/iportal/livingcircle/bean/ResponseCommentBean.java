/*
 * Plain Serializable value object. Each field is a String with its own getter and setter and no
 * checks, so null, empty or any other value the server sends is kept as it is. The fixed
 * serialVersionUID lets it travel inside the Serializable result classes that hold lists of it.
 */
package com.zentaria.iportal.livingcircle.bean;

import java.io.Serializable;

/**
 * One reply inside a comment floor (楼中楼): who wrote it (formerPerson) to whom (latterPerson),
 * the text, the date and the audit status. All values are the server's strings.
 */
public class ResponseCommentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String commentId;
    /**
     * Only the writer has an id here; the addressee is known only by nick.
     */
    private String formerPersonId;
    private String formerPersonNick;
    private String latterPersonNick;
    private String responseContent;
    private String responseDate;
    /**
     * Stored as sent; this class does not interpret its values.
     */
    private String status;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getFormerPersonId() {
        return formerPersonId;
    }

    public void setFormerPersonId(String formerPersonId) {
        this.formerPersonId = formerPersonId;
    }

    public String getFormerPersonNick() {
        return formerPersonNick;
    }

    public void setFormerPersonNick(String formerPersonNick) {
        this.formerPersonNick = formerPersonNick;
    }

    public String getLatterPersonNick() {
        return latterPersonNick;
    }

    public void setLatterPersonNick(String latterPersonNick) {
        this.latterPersonNick = latterPersonNick;
    }

    public String getResponseContent() {
        return responseContent;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }

    public String getResponseDate() {
        return responseDate;
    }

    public void setResponseDate(String responseDate) {
        this.responseDate = responseDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
