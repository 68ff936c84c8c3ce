package com.zentaria.iportal.secondhandmarket.message.bean;

/**
 * A chat (XMPP) account: the user name and password used to log in, and the nickname the server
 * keeps for it.
 */
public class User {

    private String username;
    private String password;
    private String nickname;

    public User(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
