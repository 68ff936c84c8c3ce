package com.zentaria.iportal.secondhandmarket.message.bean;

/**
 * Outcome of ChatManager2.login: the logged-in user on success, or the error text on failure.
 */
public class LoginResult {

    private User user;
    private boolean success;
    private String errorMsg;

    public LoginResult(User user, boolean success) {
        this.user = user;
        this.success = success;
    }

    public LoginResult(boolean success, String errorMsg) {
        this.success = success;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
