/*
 * Maps a chat packet body to and from JSON through plain getters and setters, and unknown JSON
 * fields are skipped when reading instead of causing a failure.
 */
package com.zentaria.iportal.im.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A chat packet body. For an ack, msg carries the fingerprint being acknowledged.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatMessage {

    private String fromJid;
    private String fromName;
    private String toJid;
    /**
     * toJid and toGid are separate fields, and nothing here requires exactly one of them to be
     * set.
     */
    private String toGid;
    private String msg;
    /** 2 is an image whose msg ends with "?scale=<ratio>" */
    private int type;

    public String getFromJid() {
        return fromJid;
    }

    public void setFromJid(String fromJid) {
        this.fromJid = fromJid;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToJid() {
        return toJid;
    }

    public void setToJid(String toJid) {
        this.toJid = toJid;
    }

    public String getToGid() {
        return toGid;
    }

    public void setToGid(String toGid) {
        this.toGid = toGid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns 0 when the JSON had no type field, because an int field defaults to 0 rather than
     * null.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
