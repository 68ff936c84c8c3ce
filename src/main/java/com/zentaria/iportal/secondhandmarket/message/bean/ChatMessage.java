package com.zentaria.iportal.secondhandmarket.message.bean;

import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.util.DateFormats;

import java.util.Date;
import java.util.UUID;

/**
 * One chat message in the local message database (table ChatMessage) and on the EventBus. The
 * type is a MessageType value, or 5 (trade status) or 6 (evaluation) with mLableBody telling which
 * status and mGoodsId the goods. For image and voice messages content is the Base64 file and uuid
 * names the cached file. The market's chat list (MineFrg) reuses a few fields for its rows: uuid
 * for the goods id, groupname for the employee number and avatar for the role. Every field is a
 * column, so the fields stay plain values.
 */
public class ChatMessage {

    private String uuid;
    private int messageType;
    private boolean meSend;
    private boolean read;
    private boolean welcome;
    private boolean multi;
    private String content;
    /** yyyy-MM-dd HH:mm:ss */
    private String datetime;
    private String friendUsername;
    private String friendNickname;
    private String meUsername;
    private String meNickname;
    private String voiceTime;
    private String filePath;
    private String avatar;
    private String groupname;
    private String mLableBody;
    private String mGoodsId;

    /** For the database and for rows that only carry values. */
    public ChatMessage() {
    }

    /**
     * A new message made now: it gets its own uuid and the current time.
     */
    public ChatMessage(int messageType, boolean meSend) {
        this.uuid = UUID.randomUUID().toString();
        this.messageType = messageType;
        this.meSend = meSend;
        this.datetime = DateFormats.format(new Date());
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getMessageType() {
        return messageType;
    }

    public boolean isMeSend() {
        return meSend;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isWelcome() {
        return welcome;
    }

    public boolean isMulti() {
        return multi;
    }

    public void setMulti(boolean multi) {
        this.multi = multi;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getFriendUsername() {
        return friendUsername;
    }

    public void setFriendUsername(String friendUsername) {
        this.friendUsername = friendUsername;
    }

    public String getFriendNickname() {
        return friendNickname;
    }

    public void setFriendNickname(String friendNickname) {
        this.friendNickname = friendNickname;
    }

    public String getMeUsername() {
        return meUsername;
    }

    public void setMeUsername(String meUsername) {
        this.meUsername = meUsername;
    }

    public String getMeNickname() {
        return meNickname;
    }

    public void setMeNickname(String meNickname) {
        this.meNickname = meNickname;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getmLableBody() {
        return mLableBody;
    }

    public void setmLableBody(String mLableBody) {
        this.mLableBody = mLableBody;
    }

    public String getmGoodsId() {
        return mGoodsId;
    }

    public void setmGoodsId(String mGoodsId) {
        this.mGoodsId = mGoodsId;
    }
}
