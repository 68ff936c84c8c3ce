/*
 * Extends CommonResult with rest hour figures (last, leave, remaining and total rest hours) plus a
 * description title and URL.
 */
package com.zentaria.iportal.bean;

public class RestYearResult extends CommonResult {

    private String descTitle;
    private String descURL;
    /**
     * The hour values are text and the class never derives remainHours from the others; to compare
     * them a caller must parse each, for example "40" and "8" as numbers before subtracting.
     */
    private String lastRestHours;
    private String leaveHours;
    private String remainHours;
    private String restHours;

    public String getDescTitle() {
        return descTitle;
    }

    public void setDescTitle(String descTitle) {
        this.descTitle = descTitle;
    }

    public String getDescURL() {
        return descURL;
    }

    public void setDescURL(String descURL) {
        this.descURL = descURL;
    }

    public String getLastRestHours() {
        return lastRestHours;
    }

    public void setLastRestHours(String lastRestHours) {
        this.lastRestHours = lastRestHours;
    }

    public String getLeaveHours() {
        return leaveHours;
    }

    public void setLeaveHours(String leaveHours) {
        this.leaveHours = leaveHours;
    }

    public String getRemainHours() {
        return remainHours;
    }

    public void setRemainHours(String remainHours) {
        this.remainHours = remainHours;
    }

    public String getRestHours() {
        return restHours;
    }

    public void setRestHours(String restHours) {
        this.restHours = restHours;
    }
}
