package com.zentaria.iportal.secondhandmarket.message.bean;

import java.io.Serializable;

/**
 * The other side of a conversation as the chat screens see it: a friend (or a group room) and
 * the logged-in user. uuid names the conversation and keys its ChatRecord; chatJid is the XMPP
 * address the messages go to. ChatDao builds these; the chat screens pass one in an Intent, so it
 * is Serializable.
 */
public class ChatUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;
    private String chatJid;
    private String friendUsername;
    private String friendNickname;
    private String meUsername;
    private String meNickname;

    public ChatUser(String uuid, String chatJid, String friendUsername, String friendNickname,
                    String meUsername, String meNickname) {
        this.uuid = uuid;
        this.chatJid = chatJid;
        this.friendUsername = friendUsername;
        this.friendNickname = friendNickname;
        this.meUsername = meUsername;
        this.meNickname = meNickname;
    }

    public String getUuid() {
        return uuid;
    }

    public String getChatJid() {
        return chatJid;
    }

    public String getFriendUsername() {
        return friendUsername;
    }

    public String getFriendNickname() {
        return friendNickname;
    }

    public String getMeUsername() {
        return meUsername;
    }

    public String getMeNickname() {
        return meNickname;
    }
}
