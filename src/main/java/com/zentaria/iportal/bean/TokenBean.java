/*
 * A reply carrying one token string on top of what CommonResult holds.
 */
package com.zentaria.iportal.bean;

public class TokenBean extends CommonResult {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
