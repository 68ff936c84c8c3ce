/*
 * Serializable row for one user search hit: account id, name, sex id, icon URL, an IsAdd marker
 * and a nickname, exposed through standard bean accessors.
 */
package com.zentaria.iportal.circle.bean;

import java.io.Serializable;

public class SearchUserItem implements Serializable{
    /**
     * 帐号ID
     */
    private String AccountId;

    /**
     * 帐号名称
     */
    private String EmpName;

    /**
     * A primitive int, so an unset value reads as 0 rather than null.
     */
    private int SexId;

    private String IconUrl;

    /**
     * Kept as a String, and its accepted values are not checked here.
     */
    private String IsAdd;

    private String NickName;

    public String getAccountId() {
        return AccountId;
    }

    /**
     * The field name differs from the parameter only in case, so the assignment needs no this.
     * prefix.
     */
    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public String getEmpName() {
        return EmpName;
    }

    public void setEmpName(String empName) {
        EmpName = empName;
    }

    public int getSexId() {
        return SexId;
    }

    public void setSexId(int sexId) {
        SexId = sexId;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public String getIsAdd() {
        return IsAdd;
    }

    public void setIsAdd(String isAdd) {
        IsAdd = isAdd;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }
}
