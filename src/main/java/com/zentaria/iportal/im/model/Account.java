package com.zentaria.iportal.im.model;

/**
 * The login body sent to the chat server as JSON: user id, password and state.
 */
public class Account {

    private String userId;
    private String password;
    private int state;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
