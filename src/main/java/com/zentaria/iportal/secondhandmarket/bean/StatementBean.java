/*
 * Extends CommonResult with one extra value, agreeUrl, set and read through a plain setter and
 * getter.
 */
package com.zentaria.iportal.secondhandmarket.bean;

import com.zentaria.iportal.bean.CommonResult;

public class StatementBean extends CommonResult {
    public String getAgreeUrl() {
        return agreeUrl;
    }

    public void setAgreeUrl(String agreeUrl) {
        this.agreeUrl = agreeUrl;
    }

    private String agreeUrl; // 同意书url

}
