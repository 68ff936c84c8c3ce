package com.zentaria.iportal.circle.bean;

import java.io.Serializable;

/**
 * A stored chat message (table chat_table, see IMMessageDao). conType is the chat message type as
 * text: "1" text, "2" an image whose content is the image URL and scale its width/height ratio.
 * type is the command, 102 for a group chat. hostUid is the user the message was stored for. file
 * is a local image path and is not stored.
 */
public class IMMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String conType;
    private String fromUserId;
    private String fromName;
    private String content;
    private String scale;
    private String chatDate;
    private String groupId;
    private String timeStamp;
    private short type;
    private String hostUid;
    private String file;

    public IMMessage() {
    }

    public IMMessage(String conType, String fromUserId, String fromName, String content, String scale,
            String chatDate, String groupId, String timeStamp, short type, String hostUid) {
        this.conType = conType;
        this.fromUserId = fromUserId;
        this.fromName = fromName;
        this.content = content;
        this.scale = scale;
        this.chatDate = chatDate;
        this.groupId = groupId;
        this.timeStamp = timeStamp;
        this.type = type;
        this.hostUid = hostUid;
    }

    public String getConType() {
        return conType;
    }

    public void setConType(String conType) {
        this.conType = conType;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getChatDate() {
        return chatDate;
    }

    public void setChatDate(String chatDate) {
        this.chatDate = chatDate;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public String getHostUid() {
        return hostUid;
    }

    public void setHostUid(String hostUid) {
        this.hostUid = hostUid;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
