/*
 * Outcome of one hit: the win result text, a picture URL and the tries left afterwards, plus the
 * CommonResult fields.
 */
package com.zentaria.iportal.bean;

public class HitEggResult extends CommonResult {

    private String picUrl;
    /**
     * Holds the tries left as text, under the same field name as in HitEggInit.
     */
    private String resttimes;
    private String winresult;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getResttimes() {
        return resttimes;
    }

    public void setResttimes(String resttimes) {
        this.resttimes = resttimes;
    }

    public String getWinresult() {
        return winresult;
    }

    public void setWinresult(String winresult) {
        this.winresult = winresult;
    }
}
