package com.zentaria.iportal.circle.bean;

import java.io.Serializable;

/**
 * A phone contact and, once the server answers, its account.
 */
public class PhoneContact implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String phoneNum;
    private String accountId;
    private String nickName;
    /**
     * "0" not registered; otherwise registered or invited. Empty (counted as "0") until the
     * message server answers, as the list shows the contacts before that.
     */
    private String status = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
