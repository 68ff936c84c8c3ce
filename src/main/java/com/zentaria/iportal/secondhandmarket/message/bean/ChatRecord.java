package com.zentaria.iportal.secondhandmarket.message.bean;

import com.zentaria.iportal.secondhandmarket.message.msgutil.MessageType;

/**
 * One conversation in the local message database (table ChatRecord): who talks with whom, the
 * last message as it shows in the list, its time and how many received messages are unread.
 * uuid is the ChatUser's uuid. Every field is a column, so the fields stay plain values.
 */
public class ChatRecord {

    private String uuid;
    private String friendUsername;
    private String friendNickname;
    private String friendAvatar;
    private String meUsername;
    private String meNickname;
    private String lastMessage;
    /** yyyy-MM-dd HH:mm:ss */
    private String chatTime;
    private int unReadMessageCount;

    /** For the database, which fills the fields one by one. */
    public ChatRecord() {
    }

    public ChatRecord(ChatUser chatUser) {
        this.uuid = chatUser.getUuid();
        this.friendUsername = chatUser.getFriendUsername();
        this.friendNickname = chatUser.getFriendNickname();
        this.meUsername = chatUser.getMeUsername();
        this.meNickname = chatUser.getMeNickname();
        this.lastMessage = "";
        this.chatTime = "";
        this.unReadMessageCount = 0;
    }

    public String getUuid() {
        return uuid;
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

    public String getFriendAvatar() {
        return friendAvatar;
    }

    public void setFriendAvatar(String friendAvatar) {
        this.friendAvatar = friendAvatar;
    }

    public void setMeUsername(String meUsername) {
        this.meUsername = meUsername;
    }

    public void setMeNickname(String meNickname) {
        this.meNickname = meNickname;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    /**
     * Text, trade status (5) and evaluation (6) messages show their text; an image or a voice
     * message shows a placeholder, since its content is the encoded file.
     */
    public void setLastMessage(int messageType, String content) {
        if (messageType == MessageType.MESSAGE_TYPE_IMAGE.value()) {
            this.lastMessage = "[图片]";
        } else if (messageType == MessageType.MESSAGE_TYPE_VOICE.value()) {
            this.lastMessage = "[语音]";
        } else {
            this.lastMessage = content;
        }
    }

    public String getChatTime() {
        return chatTime;
    }

    public void setChatTime(String chatTime) {
        this.chatTime = chatTime;
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public void resetUnReadMessageCount() {
        this.unReadMessageCount = 0;
    }
}
