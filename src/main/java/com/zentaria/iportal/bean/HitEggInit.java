/*
 * Setup for an egg-hitting activity: the activity id, its rules text, a title picture URL and the
 * remaining tries, plus the CommonResult fields.
 */
package com.zentaria.iportal.bean;

public class HitEggInit extends CommonResult {

    private String actId;
    private String regulardesc;
    /**
     * resttimes is a count held as text; parse it, e.g. "3" to 3, before deciding whether another
     * try is allowed.
     */
    private String resttimes;
    private String titlepic;

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getRegulardesc() {
        return regulardesc;
    }

    public void setRegulardesc(String regulardesc) {
        this.regulardesc = regulardesc;
    }

    public String getResttimes() {
        return resttimes;
    }

    public void setResttimes(String resttimes) {
        this.resttimes = resttimes;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }
}
